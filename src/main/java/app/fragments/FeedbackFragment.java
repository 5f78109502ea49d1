package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.SettingsActivity;

/**
 * The feedback form that SettingsActivity shows over its rows (tag "feedback_form"). Send hands
 * the text to an e-mail app, addressed as the contact screen's mail is. Sending or closing removes
 * the form and makes the settings overlay unclickable again, so that taps reach the rows.
 */
public class FeedbackFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        EditText feedbackText = view.findViewById(R.id.edit_feedback);
        view.findViewById(R.id.button_send_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentEmail = new Intent(Intent.ACTION_SEND);
                intentEmail.setType("*/*");
                intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
                intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Sanket Feedback");
                intentEmail.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
                // Without a mail app the form stays open, so the text is not lost.
                if (intentEmail.resolveActivity(requireActivity().getPackageManager()) != null) {
                    startActivity(intentEmail);
                    close();
                } else {
                    Toast.makeText(getActivity(), "No default email applications found...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.button_close_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        return view;
    }

    private void close() {
        SettingsActivity.feedbackOverlay.setClickable(false);
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
