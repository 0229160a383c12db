package xp.egybest.xp.domain.models

/**
 * A filter chip: id is the language or section code the repository filters on, or "all".
 */
data class Category(
    val id: String,
    val name: String
)
