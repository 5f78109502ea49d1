package app.util

import java.io.Serializable

/**
 * One slide of PermissionActivity: its title and description (string resources), its picture (a
 * raw resource), the text shown once the permission was denied, and the permission it asks for.
 */
data class PermissionSlide(
    val title: Int,
    val description: Int,
    val imageResource: Int,
    val permissionDeniedExplanation: Int,
    val requiredPermission: String,
) : Serializable
