/*
 * Declares a Logger2 subclass with one shared companion instance that has a fixed name and tag.
 */
package app.storage

import logging.Logger2

class EasyStorageModule(name: String, tag: String) : Logger2(name, tag) {

    companion object {
        val instance = EasyStorageModule(
            name = "EasyStorageModule",
            tag = "com.example.easystorage"
        )
    }
}
