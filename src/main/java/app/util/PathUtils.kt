package app.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import app.home.ScreenUtils
import app.log.Logger
import java.io.File

/**
 * Maps content uris to file-system paths for the legacy storage model. Every lookup reads the
 * context kept by ScreenUtils.
 */
public object PathUtils {

    /**
     * 将uri转换成真实的file uri。
     * 如果返回的uri是file uri，那么就可以通过 uri.toFile()简单的变成File,并读取其中的内容。
     * 否则想要读取文件的内容，就只能通过 ContentResolver 来获取了。
     * 注意：主要用于legacy storage，如果是分区存储不要使用这个。
     */
    @JvmStatic
    public fun convertToFileUri(uri: Uri): Uri {
        Logger.d("PathUtils", "convertToFileUri $uri")
        var retUri = uri

        // Non-content uris and paths that cannot be used through the legacy path come back
        // unchanged.
        if (ContentUtils.INSTANCE.isContentUri(uri)) {
            getPathFromUri(uri)?.apply {
                if (SystemUtils.canUseLegacyPath(this)) {
                    // canRead is also false for a missing file, so only a path that can be opened
                    // directly becomes a file uri.
                    retUri = Uri.fromFile(File(this))
                }
            }
        }

        Logger.d("PathUtils", "retUri $retUri")
        return retUri
    }

    /**
     * Copies the content behind uri into the app cache and returns that file. Returns null when
     * the MIME type is missing or malformed, or when no cache file is made.
     */
    private fun copyUriToTempFile(context: Context, uri: Uri): File? {
        val uriString = uri.toString()
        // The md5 is always 32 hex characters, so names stay the same length for any uri.
        val md5 = SystemUtils.md5(uriString)
        val fileType = context.contentResolver.getType(uri)
        val suffixExtension = fileType?.let {
            val array = it.split("/")
            // Only a MIME type with exactly one slash gives a subtype; otherwise no copy is made
            // and null is returned.
            if (array.size == 2) {
                array[1]
            } else {
                null
            }
        }

        return suffixExtension?.let {
            // The md5 of the uri string keys the file name, so the same uri reuses one cache file;
            // the subtype follows directly with no dot, as in temp_pickup_<md5>jpeg.
            val filePath = "temp_pickup_${md5}${suffixExtension}"
            // A null cache file skips the copy, and the result is null.
            val file = FileUtils.createCacheFile(filePath, false)
            file?.apply {
                Logger.d("PathUtils", "pickupFile copied to :${this.absolutePath}")
                // An existing cache file is reused as is and never copied again.
                if (!this.exists()) {
                    FileUtils.copyUriToFile(uri, this)
                }
            }
        }
    }

    /**
     * Reads _data from the first row the provider returns for the selection. The result is null
     * when the query gives no cursor or no rows.
     */
    private fun queryDataColumn(context: Context,
                                uri: Uri,
                                selection: String?,
                                selectionArgs: Array<String>?): String? {
        // Will return value of the data column
        val column = "_data"
        val projection = arrayOf(column)
        return context.contentResolver
                .query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Throws if the provider has no _data column; an empty cursor gives null.
                        cursor.getString(cursor.getColumnIndexOrThrow(column))
                    } else {
                        null
                    }
                }
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param uri The Uri to query. This is the uri includes content selection
     * inforamtion.
     */
    @JvmStatic
    public fun getPathFromUri(uri: Uri): String? {
        // The !! sits outside the try, so a missing context throws instead of becoming null.
        val context: Context = ScreenUtils.getContext()!!
        // Every failure during resolution is printed and turned into a null result, so callers
        // only need to handle null.
        return try {
            resolvePath(context, uri)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Document uris of unknown authority, and schemes other than content and file, give null.
     */
    private fun resolvePath(context: Context, uri: Uri): String? {
        // If the Uri authority is a DocumentProvider type.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val type: String
            when {
                isExternalStorageDocument(uri) -> {
                    // ExternalStorageProvider
                    val docId = DocumentsContract.getDocumentId(uri)
                    // For primary:DCIM/x.jpg this gives the external storage root plus
                    // /DCIM/x.jpg. An id with no colon throws on split[1], which becomes null.
                    val split = docId.split(":".toRegex()).toTypedArray()
                    type = split[0]
                    if ("primary".equals(type, ignoreCase = true)) {
                        // Only the primary volume is resolved; other volumes fall through and the
                        // method returns null.
                        return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    }
                }

                isDownloadsDocument(uri) -> {
                    // If the document URI is a "downloads" external document.
                    val id = DocumentsContract.getDocumentId(uri)
                    // Ids starting with "msf" are not numeric, so the content is copied into the
                    // cache and that copy's path is returned.
                    if (id.startsWith("msf")) {
                        val file: File? = copyUriToTempFile(context, uri)
                        return file?.absolutePath.also {
                            if (it == null) {
                                Logger.w("PathUtils", "uri starts with msf: $uri")
                            }
                        }
                    } else {
                        // Other download ids must parse as a long; a non-numeric id throws and
                        // getPathFromUri returns null.
                        val contentUri: Uri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                java.lang.Long.valueOf(id)
                        )
                        // The numeric id is appended as a row id to the public downloads table,
                        // and that row's _data is read.
                        return queryDataColumn(context, contentUri, null, null)
                    }
                }

                isMediaDocument(uri) -> {
                    // If the document URI is a media document.
                    val docId: String = DocumentsContract.getDocumentId(uri)
                    // For image:42, the row with _id 42 is read from the images table.
                    val split = docId.split(":".toRegex()).toTypedArray()
                    var contentUri: Uri? = null
                    when (split[0]) {
                        "image" -> {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        }

                        "video" -> {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        }

                        "audio" -> {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }
                    }
                    // A media type other than image, video or audio leaves contentUri null and the
                    // non-null assertion throws, which getPathFromUri turns into null.
                    return queryDataColumn(context, contentUri!!, "_id=?", arrayOf(split[1]))
                }
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // Return the remote address
            return if (isGooglePhotosUri(uri)) {
                // For this authority the last path segment is returned in place of a _data lookup.
                uri.lastPathSegment
            } else {
                queryDataColumn(context, uri, null, null)
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // A file uri needs no lookup; its path is used as it stands.
            return uri.path
        }
        return null
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }
}
