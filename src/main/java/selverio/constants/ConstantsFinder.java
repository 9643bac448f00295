package selverio.constants;

/**
 * Key names for putting the company, user and company-group objects and ids into a repository
 * lookup.
 */
public interface ConstantsFinder {

	public static final String REPO_OBJECTS_EMPRESA = "empresa";
	public static final String REPO_OBJECTS_USUARIO = "usuario";
	public static final String REPO_OBJECTS_GRUPO_EMPRESA = "grupoEmpresa";

	/**
	 * The id keys are separate from the object keys above, so an object and its id can be stored
	 * under different names.
	 */
	public static final String REPO_OBJECTS_ID_EMPRESA = "idEmpresa";
	public static final String REPO_OBJECTS_ID_USUARIO = "idUsuario";
	public static final String REPO_OBJECTS_ID_GRUPO_EMPRESA = "idGrupoEmpresa";

}
