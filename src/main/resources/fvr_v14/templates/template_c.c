/* Fixed Voltage Reference driver, one function for each initializer */
#include "fvr.h"

<initializer>
/* ${comment} */
void FVR_${name}(void)
{
	${registers}
}

</initializer>
