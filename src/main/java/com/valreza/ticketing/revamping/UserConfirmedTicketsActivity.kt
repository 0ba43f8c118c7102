/*
 * Lists the signed-in user's confirmed tickets in a ViewPager, and can save the ticket on the
 * current page as a PDF or start its cancellation or refund. Tickets come from a GET request on
 * the app's shared Volley queue. A download runs setTicketData, which fills the ticket layout and
 * QR code, then askPermission, which gates storage by SDK level. Next, takeScreenShot renders the
 * layout into a bitmap and an image file, createPdf writes that bitmap as a one-page PDF, and
 * openPdf hands the PDF to a viewer. The fields selectedPosition, userTickets, bitmap and myPath
 * carry data between these steps, so createPdf only works after takeScreenShot has set bitmap and
 * myPath.
 */
package com.valreza.ticketing.revamping

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfDocument.PageInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.google.zxing.WriterException
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.adapter.UserConfirmedTicketsAdapter
import com.valreza.ticketing.interfaces.CancelUserTicket
import com.valreza.ticketing.model.User
import com.valreza.ticketing.responses.TicketsItem
import com.valreza.ticketing.responses.UserTicketsResponse
import com.valreza.ticketing.sheets.TicketCancellationOptionSheet
import com.valreza.ticketing.ui.RefundRequest
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.DialogUtils
import com.valreza.ticketing.utils.Utils
import com.google.gson.Gson
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

import kotlinx.android.synthetic.main.user_confirmed_tickets_activity.*

import me.drakeet.materialdialog.MaterialDialog

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the adapter's CancelUserTicket callbacks and the cancellation sheet's
 * ItemClickListener, so ticket actions raised from pages and from the sheet all come back to this
 * activity.
 */
class UserConfirmedTicketsActivity : AppCompatActivity(), CancelUserTicket,
    TicketCancellationOptionSheet.ItemClickListener {

    /**
     * Progress dialog shared by every network call and the download. It stays null until onCreate
     * creates it, and until then loaderVisibility does nothing.
     */
    private var dialog: Dialog? = null
    /**
     * Read from shared preferences in onCreate. Its PD number is the userId for the ticket list
     * and the pdmNO for cancellation.
     */
    var mDaewooUser: User? = null
    /**
     * Stays null until a load returns success with at least one ticket. Each such load replaces it
     * entirely.
     */
    var userTickets: ArrayList<TicketsItem>? = null
    var selectedPosition = 0
    var mDisplay: Display? = null
    /**
     * Built again on every successful load, with the activity as context and the WindowManager
     * from getUserTickets.
     */
    var adapter14: UserConfirmedTicketsAdapter? = null

    /**
     * Image of the rendered ticket layout. takeScreenShot sets it and createPdf reads it, so both
     * must run in that order.
     */
    var bitmap: Bitmap? = null
    var imagesUri: String? = null
    /**
     * Temporary image file written by takeScreenShot and deleted by createPdf once the PDF has
     * been built.
     */
    var myPath: File? = null

    /**
     * Order matters: index 0 is the write permission and index 1 is the read permission, and both
     * are read by index in askForPermission and onRequestPermissionsResult.
     */
    var permissionsRequired =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_confirmed_tickets_activity)
        // Created before getUserTickets runs, because that call shows the loader at once.
        dialog = DialogUtils.createProgressDialog(this, false)
        // The user may be null, and a string template then turns its PD number into the text
        // "null".
        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(this)

        ticketsViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeps selectedPosition on the visible page, so Download saves the ticket the user is
            // looking at.
            override fun onPageSelected(position: Int) {
                selectedPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        getUserTickets(
            "${mDaewooUser?.getPD_Number()}"
        )

        btnBack.setOnClickListener {
            finish()
        }

        // Shows the loader before the work starts. Exceptions thrown on this thread by
        // setTicketData, such as a short ticket time, are caught here.
        btnDownloadTickets.setOnClickListener {
            try {
                loaderVisibility(true)
                setTicketData()
            } catch (e: Exception) {
            }
        }

    }

    /**
     * true shows the dialog only when it is not already showing, so repeated calls from
     * overlapping requests do not stack; false dismisses it.
     */
    fun loaderVisibility(visibility: Boolean) {
        dialog?.let {
            if (visibility) {
                if (!it.isShowing)
                    it.show()
            } else {
                it.dismiss()
            }
        }
    }

    /**
     * Copies the selected ticket into the layout's text views, works out the arrival time, draws
     * the QR code and then starts the save. A null or empty list does nothing.
     */
    private fun setTicketData() {
        userTickets?.let {
            if (it.size > 0) {
                // selectedPosition is kept in sync by the page listener in onCreate, and goes back
                // to the first page when a reload replaces the list.
                val ticketItem = it[selectedPosition]
                txtDepartureName.text = "${ticketItem.getTicketDeparture()}"
                txtArrivalName.text = "${ticketItem.getTicketArrival()}"
                txtTravelingDate.text = "${ticketItem.getTicketFormattedTravelingDate()}"
                txtPassengerName.text = "${ticketItem.getTicketPassengerName()}"
                txtTravelTime.text = "${ticketItem.getTicketPassengerName()}"
                txtSeatNumber.text = "${ticketItem.getTicketDSeat()}"
                txtBusType.text = "${ticketItem.getBusType()}"

                // The ticket time is read as HHmm: for example "1430" gives hours "14" and minutes
                // "30", shown as "14 : 30". A string shorter than four characters makes substring
                // throw outside the try below.
                val mDepartureTimeHours = ticketItem.getTicketTime()?.substring(0, 2)
                val mDepartureTimeMinutes = ticketItem.getTicketTime()?.substring(2, 4)
                txtDepartureTime.text = mDepartureTimeHours + " : " + mDepartureTimeMinutes

                // The raw ETA text is shown as the travel time, and only its digits feed the sum
                // below.
                txtTravelTime.text = ticketItem.getEta()
                try {
                    // Arrival time = departure time + ETA (digits only, HHmm)
                    val mEta = ticketItem.getEta()?.replace("[^0-9]".toRegex(), "")
                    val eta_hours = mEta?.substring(0, 2)
                    val eta_min = mEta?.substring(2, 4)

                    // With departure 2230 and ETA 0545: hours = 22 + 5 = 27 and minutes = 30 + 45
                    // = 75.
                    var hours = mDepartureTimeHours!!.toInt() + eta_hours!!.toInt()
                    var minutes = mDepartureTimeMinutes!!.toInt() + eta_min!!.toInt()

                    // Carries whole hours out of the minutes: 75 becomes 28 hours and 15 minutes.
                    if (minutes >= 60) {
                        hours = hours + minutes / 60
                        minutes %= 60
                    }
                    // Wraps past midnight: 28 % 24 = 4, so the arrival reads "4 : 15".
                    if (hours >= 24) {
                        hours %= 24
                    }
                    // A zero is printed as "00"; any other value is printed without padding.
                    txtArrivalTime.text =
                        (if (hours == 0) "00" else hours.toString() + "") + " : " + (if (minutes == 0) "00" else minutes.toString() + "")
                } catch (e: Exception) {
                    // A missing ETA, fewer than four digits or a non-numeric part all end here.
                    txtArrivalTime.text = "N/A"
                }

                // The QR code encodes the ticket number. The "" + prefix turns a null into the
                // text "null".
                val mSerial_no = "" + ticketItem.getTicketNumber()
                generateQRCode(mSerial_no, qrCodeImage)

                // The ticket code names both the temporary image and the PDF.
                askPermission(downloadableTicket, "" + ticketItem.getTicketCode())
            }
        }
    }

    /**
     * Sizes the QR bitmap at three quarters of the screen's smaller side, so a 1080 x 2340 display
     * gives 810 px. An encoding failure leaves the ImageView unchanged.
     */
    private fun generateQRCode(serialNumber: String?, qrCodeImageView: ImageView) {
        val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val point = Point()
        display.getSize(point)

        val width = point.x
        val height = point.y
        var smallerDimension = if (width < height) width else height
        smallerDimension = smallerDimension * 3 / 4
        val qrgEncoder = QRGEncoder(
            serialNumber, null,
            QRGContents.Type.TEXT,
            smallerDimension
        )
        try {
            val bitmap = qrgEncoder.encodeAsBitmap()
            qrCodeImageView.setImageBitmap(bitmap)
        } catch (e: WriterException) {
        }
    }

    /**
     * Fetches the user's tickets and rebuilds the pager. Both the response and error paths hide
     * the loader this call shows.
     */
    private fun getUserTickets(mPDMNumber: String?) {
        loaderVisibility(true)
        // Passed to the adapter, which builds each page with it.
        val manager = getSystemService(WINDOW_SERVICE) as WindowManager

        val mUrl =
            Config.Base_Url_Phone_API_2 + "api/ticket/getTickets?userId=" + mPDMNumber

        // The response is mapped into UserTicketsResponse with Gson. The pager changes only when
        // success is true and the list is non-empty, so an empty result keeps the pages already
        // shown.
        val responseListener: Response.Listener<JSONObject> = Response.Listener { response ->
            loaderVisibility(false)
            if (null != response) {
                try {
                    val data = Gson().fromJson(response.toString(), UserTicketsResponse::class.java)
                    if (data != null && data.getSuccess() == true) {
                        // A null ticket list throws here and is caught below, which also leaves
                        // the current pages in place.
                        if (data.getTickets()!!.size > 0) {
                            userTickets = data.getTickets()
                            selectedPosition = 0
                            // Removes the pager's padding when there is only one page.
                            if (userTickets != null && userTickets!!.size == 1) {
                                ticketsViewPager.setPadding(0, 0, 0, 0)
                            }

                            adapter14 =
                                UserConfirmedTicketsAdapter(this, userTickets!!, manager)
                            ticketsViewPager.adapter = adapter14

                            // Brings the pager back to the first page, in line with
                            // selectedPosition being reset to 0.
                            ticketsViewPager.setCurrentItem(0, true)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // create the error listener.
        val errorListener: Response.ErrorListener = Response.ErrorListener {
            // A failed request only hides the loader; nothing is shown to the user.
            loaderVisibility(false)
        }
        // create the request object.
        val userBookingWebServices =
            object : JsonObjectRequest(Request.Method.GET, mUrl, null, responseListener, errorListener) {}
        // Volley retry policy: a 20000 ms timeout, one retry and a backoff multiplier of 1.0, so
        // the second attempt also waits 20000 ms.
        userBookingWebServices.retryPolicy = DefaultRetryPolicy(
            20000,
            1, 1.0f
        )
        // start the queue
        AppController.getInstance().addToRequestQueue(userBookingWebServices)
    }

    /**
     * API 33 and above renders straight away without asking. From M up to 32, it renders at once
     * if both storage permissions are granted and asks for them otherwise.
     */
    private fun askPermission(selectedView: View, ticketCode: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            takeScreenShot(selectedView, ticketCode)
        } else {
            if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.M)) {
                if ((ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED)
                    && (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED)
                ) {
                    //App has system permission
                    takeScreenShot(selectedView, ticketCode)
                } else {
                    // The permissions library shows a rationale dialog and a settings dialog using
                    // the given titles, then calls back onGranted or onDenied.
                    Permissions.check(this /*context*/,
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        "Please provide storage permission to download and save the ticket voucher into your mobile phone.",
                        Permissions.Options()
                            .setRationaleDialogTitle("Download")
                            .setSettingsDialogTitle("Download E-Ticket"),
                        object : PermissionHandler() {
                            // Errors from rendering or writing after the grant end in a toast.
                            override fun onGranted() {
                                try {
                                    takeScreenShot(selectedView, ticketCode)
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        this@UserConfirmedTicketsActivity,
                                        "Unable to download and  share. Please try again.",
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                }
                            }

                            override fun onDenied(
                                context: Context,
                                deniedPermissions: ArrayList<String>
                            ) {
                                Toast.makeText(
                                    context,
                                    "Permission denied to use the storage to to download E-Tickets. Please go to the Apps permissions setting to allow storage permission.",
                                    Toast.LENGTH_SHORT
                                ).show()
                                // Hides the loader that the Download click showed, since no file
                                // will be made.
                                loaderVisibility(false)
                            }
                        })
                }
            }
        }
    }

    /**
     * Returns at once on Android Q and above. Below that it requests both storage permissions with
     * PERMISSION_CALLBACK_CONSTANT, and the result arrives in onRequestPermissionsResult.
     */
    private fun askForPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return
        }
        if ((ActivityCompat.checkSelfPermission(
                this,
                permissionsRequired[0]
            ) == PackageManager.PERMISSION_GRANTED)
            && (ActivityCompat.checkSelfPermission(
                this,
                permissionsRequired[1]
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            //You already have the permission, just go ahead.
            Toast.makeText(this, "Move ON", Toast.LENGTH_LONG).show()
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    permissionsRequired[0]
                )
                || ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    permissionsRequired[1]
                )
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    permissionsRequired,
                    PERMISSION_CALLBACK_CONSTANT
                )
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    permissionsRequired,
                    PERMISSION_CALLBACK_CONSTANT
                )
            }
        }
    }

    /**
     * Request code that onRequestPermissionsResult matches. As a property it is initialised with
     * the instance, so its place after askForPermission does not matter.
     */
    private val PERMISSION_CALLBACK_CONSTANT = 101

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            //check if all permissions are granted
            var allgranted = false
            // allgranted ends true only if every result is granted; the first denial breaks with
            // false. An empty result array, as from an interrupted request, leaves it false.
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true
                } else {
                    allgranted = false
                    break
                }
            }
            if (allgranted) {
                Toast.makeText(this, "Move ON", Toast.LENGTH_LONG).show()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    permissionsRequired[0]
                )
                || ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    permissionsRequired[1]
                )
            ) {
                // A permission was denied without "don't ask again", so the dialog's Grant button
                // asks again with the same request code.
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Need Location and Camera Permission")
                builder.setMessage("This app needs location and camera permission to scan the dispatch list.")
                builder.setPositiveButton("Grant") { dialog, which ->
                    dialog.cancel()
                    ActivityCompat.requestPermissions(
                        this@UserConfirmedTicketsActivity,
                        permissionsRequired,
                        PERMISSION_CALLBACK_CONSTANT
                    )
                }
                builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
                builder.show()
            } else {
                // Both permissions are now blocked from the system prompt, so the app's details
                // page in Settings is opened instead.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", this.packageName, null)
                intent.data = uri
                startActivity(intent)
                Toast.makeText(baseContext, "Unable to get Permission", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Creates the folder if it is missing, draws the view at its laid-out size into bitmap, writes
     * the image to <ticketCode>.jpg and builds the PDF from it. mkdir creates only the last folder
     * level.
     */
    private fun takeScreenShot(selectedView: View, ticketCode: String) {
        val mTicketCode = "" + ticketCode

        val folderPath = Utils.NewDaewooDirectoryPath
        val folder = File(folderPath)
        if (!folder.exists()) {
            folder.mkdir()
        }

        // These come from the last layout pass. A zero width or height makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        val totalHeight = selectedView.height
        val totalWidth = selectedView.width

        val folderPath1 = File(Utils.NewDaewooDirectoryPath).toString()
        val folder1 = File(folderPath1)
        if (!folder1.exists()) {
            folder1.mkdir()
        }

        val name = "$mTicketCode.jpg"
        myPath = File(folderPath1, name)
        imagesUri = myPath!!.path

        bitmap = getBitmapFromView(selectedView, totalHeight, totalWidth)

        // PNG data is written to the .jpg file. A write failure is only printed, and createPdf
        // still runs from the bitmap held in memory.
        try {
            val fos = FileOutputStream(myPath)
            bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        createPdf(ticketCode)
    }

    /**
     * Paints the view's own background, or plain white when it has none, then the view on top.
     * This gives a 1:1 image of the view's content at its current size.
     */
    private fun getBitmapFromView(view: View, totalHeight: Int, totalWidth: Int): Bitmap? {
        val bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val backgroundDrawable = view.background
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return bitmap
    }

    private fun createPdf(ticketCode: String) {
        val document = PdfDocument()

        // The page is exactly the bitmap's pixel size and is page number 1 of one, so the image
        // fills the page with no scaling.
        val pageInfo = PageInfo.Builder(bitmap!!.width, bitmap!!.height, 1).create()

        val page = document.startPage(pageInfo)
        val canvas = page.canvas
        val paint = Paint()
        paint.color = Color.parseColor("#ffffff")
        canvas.drawPaint(paint)

        val bitmap = Bitmap.createScaledBitmap(bitmap!!, bitmap!!.width, bitmap!!.height, true)
        paint.color = Color.BLUE
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        document.finishPage(page)

        // The public Documents directory on shared storage.
        val targetPdf =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        // The file goes into a DaewooExpress subfolder of Documents, created below when missing.
        val fileName = "DaewooExpress" + File.separator + ticketCode + ".pdf"

        val filePath = File(targetPdf, fileName)
        try {
            if (!filePath.parentFile!!.exists()) {
                filePath.parentFile!!.mkdirs()
            }
            // parentFile is never null here, because fileName always holds a folder separator.
            document.writeTo(FileOutputStream(filePath))
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "Something Wrong: $e", Toast.LENGTH_SHORT).show()
        }

        // close the document
        document.close()

        // Deletes the temporary image, so only the PDF is left behind.
        if (myPath!!.exists()) {
            myPath!!.delete()
        }

        Toast.makeText(this, "Saved to Documents", Toast.LENGTH_LONG).show()
        loaderVisibility(false)
        openPdf(filePath.absolutePath)
    }

    /**
     * Opens the PDF through a content URI from FileProvider; the authority string must match the
     * provider declared in the manifest. The read-grant flag lets the chosen viewer open that URI,
     * NO_HISTORY keeps the viewer out of the back stack, and a toast covers the case where no app
     * can handle the PDF.
     */
    private fun openPdf(path: String) {
        val file = File(path)
        val target = Intent(Intent.ACTION_VIEW)
        val fileUri = FileProvider.getUriForFile(
            this@UserConfirmedTicketsActivity,
            "com.valreza.ticketing.DaewooTicketingFileProvider",
            file
        )
        target.setDataAndType(fileUri, "application/pdf")
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        val intent = Intent.createChooser(target, "Open File")

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Instruct the user to install a PDF reader here, or something
            Toast.makeText(
                this@UserConfirmedTicketsActivity,
                "No Apps to read PDF File",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Raised by a ticket page; the five ticket fields pass unchanged into the cancellation sheet.
     */
    override fun onCancelTicketClick(
        ticket_code: String?,
        ticket_date: String?,
        terminal: String?,
        seat: String?,
        ticketNo: String?
    ) {
        showCancelTicketConfirmationDialog(ticket_code, ticket_date, terminal, seat, ticketNo)
    }

    private fun showCancelTicketConfirmationDialog(
        ticketCode: String?,
        ticketDate: String?,
        terminal: String?,
        seat: String?,
        ticketNo: String?
    ) {
        // The sheet gets this activity as its listener and hands the same fields back in
        // refundOptionForTicketCancellationSelected.
        val ticketSheetCodeChooser = TicketCancellationOptionSheet(
            this,
            ticketCode,
            ticketDate,
            terminal,
            seat,
            ticketNo
        )
        ticketSheetCodeChooser.show(supportFragmentManager, "TicketCancellationOptionSheet")
    }

    /**
     * Option 1 cancels the ticket on the server. Any other option opens RefundRequest with the
     * ticket fields, using fixed placeholders for amount ("0"), time ("00:00"), departure and
     * arrival ("").
     */
    override fun refundOptionForTicketCancellationSelected(
        itemPosition: Int,
        ticketCode: String?,
        ticketDate: String?,
        terminal: String?,
        seat: String?,
        ticketNo: String?
    ) {
        if (itemPosition == 1) {
            //Cancel Tickets and request refund
            val mTicket_code = "" + ticketCode
            val mTicket_date = "" + ticketDate
            val mticketTerminal = "" + terminal
            val mseatNo = "" + seat

            // The user's PD number and type are read through templates, so a null user sends the
            // text "null".
            val mPDMNumber = "${mDaewooUser?.getPD_Number()}"

            val mMembType = "${mDaewooUser?.getUSER_TYPE()}"
            val mTicketNo = "" + ticketNo
            call_webservice_for_cancel_ticket(
                mTicket_code,
                mTicket_date,
                mticketTerminal,
                mseatNo,
                mPDMNumber,
                mMembType,
                mTicketNo
            )
        } else {
            // Open the refund request screen for this ticket.
            AppController.flg2 = true

            // mDaewooUser!! below throws if no user was loaded from preferences.
            val intent = Intent(this@UserConfirmedTicketsActivity, RefundRequest::class.java)

            intent.putExtra("mobile_no", mDaewooUser!!.get_Cell_Number())
            intent.putExtra("Booking_name", mDaewooUser!!.get_User_Name())
            intent.putExtra("amount", "0")
            intent.putExtra("booking_no", ticketCode)
            intent.putExtra("depar_date", ticketDate)
            intent.putExtra("depar_time", "00:00")
            intent.putExtra("pDeparture", "")
            intent.putExtra("pArrival", "")
            intent.putExtra("pSeats", seat)
            intent.putExtra("ticketCode", ticketCode)
            intent.putExtra("ticketNo", ticketNo)
            intent.putExtra("ticketTerminal", terminal)
            startActivity(intent)
        }
    }

    /**
     * departureTime and arrivalTime come already formatted from the adapter. The text goes to any
     * app that takes an ACTION_SEND of plain text, picked through a chooser.
     */
    override fun onShareTicketClick(
        mTicketItem: TicketsItem,
        departureTime: String,
        arrivalTime: String
    ) {
        val shareBody =
            "Hi there!\nI am traveling with Daewoo Express from " + mTicketItem.getTicketDeparture() + " to " + mTicketItem.getTicketArrival() + " on " + mTicketItem.getTicketFormattedTravelingDate() + " with a departure at " + departureTime + ".\nI'll be arriving at " + arrivalTime + "."
        System.out.print(shareBody)
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(sharingIntent, "Store Info."))
    }

    // Cancels a confirmed ticket and reloads the user's tickets on success.
    private fun call_webservice_for_cancel_ticket(
        ticket_code: String,
        ticket_date: String,
        terminal: String,
        seat: String,
        daewoo_number: String,
        user_Type: String,
        ticketNo: String
    ) {
        // Shows the loader, which every response path and the error listener hide again.
        loaderVisibility(true)

        // Every field, ticketNo included, goes in the query string. getParams below also sends all
        // of them except ticketNo as the form body.
        val url: String =
            Config.Base_Url_Phone_API_2 + "api/ticket/stdCancelTicket?pdmNO=" + daewoo_number + "&membType=" + user_Type + "&ticketCode=" + ticket_code + "&ticketTerminal=" + terminal + "&ticketDate=" + ticket_date + "&ticketNo=" + ticketNo + "&seatNo=" + seat

        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST, url,
            Response.Listener { response ->
                try {
                    // The reply is read as {"Result": {"Success": ..., "Response": ...}}. Success
                    // is checked by substring, so any value containing "true" counts. A missing
                    // key throws JSONException and ends in the generic error dialog.
                    val obj = JSONObject(response.toString())
                    val jsonObject = obj.getJSONObject("Result")
                    val `object` = jsonObject.getString("Success")
                    if (`object`.contains("true")) {
                        // Reloading the list makes the cancelled ticket drop off the pages once
                        // the new list arrives.
                        getUserTickets(
                            "${mDaewooUser?.getPD_Number()}"
                        )

                        //Show Success Msg to User.
                        ShowMessage("Success", "" + jsonObject.getString("Response"))
                    } else {
                        // Show Error Msg to User
                        ShowMessage("Error", "" + jsonObject.getString("Response"))
                        // On failure the server's Response text appears twice, in a dialog and in
                        // a toast.
                        Toast.makeText(
                            this@UserConfirmedTicketsActivity,
                            "" + jsonObject.getString("Response"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    loaderVisibility(false)
                } catch (e: JSONException) {
                    // Show Error Msg to User, Something Wrong.
                    ShowMessage("Error", "Unable to cancel ticket this time. Please try again.")
                    loaderVisibility(false)
                    e.printStackTrace()
                }
            },
            object : Response.ErrorListener {
                // A network failure only hides the loader; no message is shown.
                override fun onErrorResponse(error: VolleyError?) {
                    loaderVisibility(false)
                }
            }
        ) {
            // Volley sends these pairs URL-encoded as the POST body.
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["pdmNO"] = daewoo_number
                params["membType"] = user_Type
                params["ticketCode"] = ticket_code
                params["ticketTerminal"] = terminal
                params["ticketDate"] = ticket_date
                params["seatNo"] = seat
                return params
            }
        }

        // Adding String request to request queue
        stringRequest.retryPolicy = DefaultRetryPolicy(
            25000, 1,
            1.0f
        )
        // Same retry scheme as the ticket load, but with a 25000 ms timeout.
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    /**
     * A MaterialDialog whose OK and Cancel buttons both just close it; it returns no choice to the
     * caller.
     */
    fun ShowMessage(title: String, message: String) {
        val dialog = MaterialDialog(this)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setPositiveButton(resources.getString(R.string.ok)) { dialog.dismiss() }
        dialog.setNegativeButton(resources.getString(R.string.cancel)) { dialog.dismiss() }
        dialog.show()
    }
}
