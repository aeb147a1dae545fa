package consent5

import ri.DalteTraState

// Maps every US privacy state to Unit.
class PlayableViewModel : (DalteTraState) -> Unit {

    /**
     * The value is ignored; only the fact that a US privacy change happened matters.
     */
    override fun invoke(state: DalteTraState) {
    }
}
