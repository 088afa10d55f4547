package com.meta.gamedetail.fragment

import androidx.fragment.app.Fragment

/**
 * The page of a tab that shows nothing here (the game circle tab).
 */
class EmptyFragment : Fragment()
