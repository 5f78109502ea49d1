/*
 * Four POST endpoints that all reply with the EcgBackup model; the ECG request uses its own
 * EcgBackupRequest, while sugar, BP and cholesterol share BackUpRequest, each Gson-encoded as the
 * body.
 */
package api;

import com.ixviza.sanket.model.BackUpRequest;
import com.ixviza.sanket.model.EcgBackup.EcgBackup;
import com.ixviza.sanket.model.EcgBackup.EcgBackupRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backup download of a user's records, served behind ApiClient.getClient().
 */
public interface BackupService {

    @POST("backup/ecg")
    Call<EcgBackup> getEcgBackup(@Body EcgBackupRequest request);

    @POST("backup/sugar")
    Call<EcgBackup> getSugarBackup(@Body BackUpRequest request);

    @POST("backup/bp")
    Call<EcgBackup> backupBp(@Body BackUpRequest request);

    @POST("backup/cholesterol")
    Call<EcgBackup> backupCholesterol(@Body BackUpRequest request);
}
