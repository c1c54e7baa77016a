package app.extras

class ExtrasBundle(initialExtras: ExtrasBase) : ExtrasBase() {

    // The argument is not used; the bundle always starts from the empty extras.
    constructor(flags: Int) : this(EmptyExtras.INSTANCE)

    init {
        // Copies entries so later writes to this bundle leave the source extras untouched.
        map.putAll(initialExtras.map)
    }
}
