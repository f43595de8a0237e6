package com.dramelin.ugotoru.common

import app.core.AuthApi

/** The API that App.apiService is built from: the register and purchase endpoints of AuthApi. */
typealias ApiService = AuthApi
