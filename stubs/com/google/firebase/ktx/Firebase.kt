// Stand-in for Firebase's ktx entry point: the Firebase object that Firebase.firestore, .storage and .remoteConfig hang on.
package com.google.firebase.ktx

object Firebase
