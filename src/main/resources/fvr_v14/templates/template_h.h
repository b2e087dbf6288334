/* Fixed Voltage Reference driver */
#ifndef FVR_H
#define FVR_H

<initializer>
/* ${comment} */
void FVR_${name}(void);

</initializer>
#endif
