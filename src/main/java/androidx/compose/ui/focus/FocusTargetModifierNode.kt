/*
 * Keeps a focus state in m and walks ancestor nodes, outward along this node's chain and then up
 * parent layout nodes, picking nodes by bit masks in their d fields. g runs E and, from the Active
 * or Captured state, E calls l(true) on the focus owner unless the properties merged by D report
 * true from b(). C branches on m the same way, with ActiveParent and Inactive running F instead,
 * and r looks up keyed values by the same walk.
 */
package androidx.compose.ui.focus

import bw.k_2

import o1.a0_2
import o1.i_2
import o1.l0_2
import o1.u0_2
import o1.v0_2

import w0.f_2

import z0.e_2
import z0.m
import z0.n_2
import z0.o_2
import z0.w_2

class FocusTargetModifierNode :
    f_2.c_2(),
    u0_2,
    n1.f_2 {
    var m: w_2 = w_2.Inactive

    override fun g() {
        val previousFocusState = m
        E()
        // z0.f_2.b runs only when m differs after E, so a call that leaves the state unchanged
        // triggers nothing.
        if (previousFocusState != m) {
            z0.f_2.b(this)
        }
    }

    // Returns the value of the nearest ancestor that provides the key, else the key's default.
    override fun r(key: n1.i_2): Any? {
        require(c.l)
        check(c.l)
        var next: f_2.c_2? = c.f

        var curLayoutNode: a0_2? = i_2.e(this)
        while (curLayoutNode != null) {
            // The layout node's combined mask lets a chain with no 0x20 node be skipped whole;
            // every chain after the first starts at C.d rather than at this node's c.f.
            if (curLayoutNode.C.e.e and 0x20 != 0) {
                while (next != null) {
                    if (next.d and 0x20 != 0 && next is n1.f_2) {
                        if (next.d().b(key)) {
                            return next.d().d(key)
                        }
                    }
                    next = next.f
                }
            }
            curLayoutNode = curLayoutNode.p()
            next = curLayoutNode?.C?.d
        }

        return key.a.invoke()
    }

    fun E() {
        val previousFocusState = m
        if (previousFocusState == w_2.Active || previousFocusState == w_2.Captured) {
            // It is assigned only inside the block, and reading it throws if v0_2.a returned
            // without running the block.
            lateinit var focusProperties: m
            v0_2.a(this) { focusProperties = D() }
            if (!focusProperties.b()) {
                i_2.f(this).focusOwner.l(true)
            }
        }
    }

    // Merges the properties of the ancestor o_2 nodes, stopping at the first node of kind 0x400.
    fun D(): n_2 {
        val properties = n_2()
        check(c.l)
        var next: f_2.c_2? = c.f

        var curLayoutNode: a0_2? = i_2.e(this)
        while (curLayoutNode != null) {
            if (curLayoutNode.C.e.e and 0xc00 != 0) {
                while (next != null) {
                    // Nodes are met nearest first: with masks 0x800, 0x800, 0x400, the first two
                    // each call j and the third ends the walk, and a 0x800 node that is not o_2
                    // fails the check.
                    if (next.d and 0xc00 != 0) {
                        if (next.d and 0x400 != 0) {
                            return properties
                        }
                        check(next is o_2)
                        (next as o_2).j(properties)
                    }
                    next = next.f
                }
            }
            curLayoutNode = curLayoutNode.p()
            next = curLayoutNode?.C?.d
        }
        return properties
    }

    override fun C() {
        val previousFocusState = m
        if (previousFocusState == w_2.Active || previousFocusState == w_2.Captured) {
            i_2.f(this).focusOwner.l(true)
        } else if (previousFocusState == w_2.ActiveParent) {
            F()
            m = w_2.Inactive
        } else if (previousFocusState == w_2.Inactive) {
            F()
        }
    }

    // Hands every ancestor e_2 node that is not of kind 0x400 to the focus owner.
    fun F() {
        check(c.l)
        var next: f_2.c_2? = c.f

        var curLayoutNode: a0_2? = i_2.e(this)
        while (curLayoutNode != null) {
            if (curLayoutNode.C.e.e and 0x1400 != 0) {
                while (next != null) {
                    // Only bit 0x1000 without 0x400 passes, so d = 0x1000 is handed over and
                    // 0x1400 is skipped; unlike D, the walk goes on past that node to the root.
                    if (next.d and 0x1400 != 0 &&
                        next.d and 0x400 == 0
                    ) {
                        check(next is e_2)
                        i_2.f(this).focusOwner.k(next as e_2)
                    }
                    next = next.f
                }
            }
            curLayoutNode = curLayoutNode.p()
            next = curLayoutNode?.C?.d
        }
    }

    override fun d(): k_2 = n1.b_2.a

    object FocusTargetModifierElement : l0_2<FocusTargetModifierNode>() {
        override fun a(): FocusTargetModifierNode = FocusTargetModifierNode()

        override fun d(node: FocusTargetModifierNode): FocusTargetModifierNode = node

        /**
         * There is only one instance, so identity equality and a fixed hash make every use compare
         * equal.
         */
        override fun equals(other: Any?): Boolean = other === this

        override fun hashCode(): Int = 1739042953
    }
}
