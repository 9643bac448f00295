/*
 * Classifies a company by comparing the code of its company type with a fixed short value. Each
 * method follows the same chain from Empresa through EmpresaDados and the type to the code.
 */
package selverio.utilities.impl.empresa;

import selverio.model.vo.Empresa;

public class UtilityEmpresa  {

    public static boolean isEmpresaIndustria(Empresa empresa) {
        // The (short) cast is needed because the code is compared with equals: a Short never
        // equals an Integer literal, so without the cast the result would always be false.
        return empresa.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 2);
    }

    public static boolean isEmpresaServicos(Empresa empresa) {
        return empresa.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 1);
    }

    public static boolean isEmpresaComercio(Empresa empresa) {
        return empresa.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 3);
    }

    public static boolean isEmpresaAgronegocio(Empresa empresa) {
        return empresa.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 0);
    }
    
    public static boolean isEmpresaIndDistMedicamentos(Empresa empresa) {
        return empresa.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 4);
    }
}
