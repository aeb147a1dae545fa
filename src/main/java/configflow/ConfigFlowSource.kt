package configflow

import kotlinx.coroutines.flow.Flow

/** A flow of one module's config: the latest value first, then each change. */
internal interface ConfigFlowSource<T> : Flow<T>
