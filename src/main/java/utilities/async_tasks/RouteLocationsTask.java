/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package utilities.async_tasks;

public class RouteLocationsTask
{

}
