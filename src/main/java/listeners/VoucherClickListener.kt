package listeners

/**
 * "Done" of the checkout's voucher sheet (kind 29): the sheet closes itself and the checkout
 * keeps the voucher it already shows, so nothing else has to change.
 */
class VoucherClickListener(private val kind: Int) : () -> Unit {
    override fun invoke() {}
}
