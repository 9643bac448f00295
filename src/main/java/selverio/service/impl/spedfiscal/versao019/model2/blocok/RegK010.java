package selverio.service.impl.spedfiscal.versao019.model2.blocok;

/**
 * Identificação do Período – Estoque.
 * <p>
 * Nível Hierárquico – 2
 * <p>
 * Ocorrência – 1:N
 */

public class RegK010 {
    //tipo de registro
    // 0 - No exemplo 2 da Tabela 4.7 o registro 200 se repetiria três vezes, uma para cada situação, ou seja, equivalente a três itens do inventário para fins de preenchimento do registro K200. Para este item, todo o estoque estava em poder do próprio informante.
    private String codigo = "0";

    /**
     * Defaults to "0", so a new instance always reports code "0" until set.
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * Stores any string, including null, over the "0" default.
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
