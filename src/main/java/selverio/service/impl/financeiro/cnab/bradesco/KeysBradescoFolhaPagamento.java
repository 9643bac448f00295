/*
 * Declares eight public string constants whose values equal their own names, so code can refer to
 * these settings by a checked constant rather than repeating a raw string literal.
 */
package selverio.service.impl.financeiro.cnab.bradesco;

public class KeysBradescoFolhaPagamento {

    public static final String TIPO_OPERACAO = "TIPO_OPERACAO";
    public static final String TIPO_SERVICO = "TIPO_SERVICO";
    public static final String FORMA_LANCAMENTO = "FORMA_LANCAMENTO";
    public static final String TIPO_MOVIMENTO = "TIPO_MOVIMENTO";
    public static final String COD_INST_MOV = "COD_INST_MOV";
    public static final String COD_CAM_CENTRALIZADORA = "COD_CAM_CENTRALIZADORA";
    public static final String COMP_TIPO_SERVICO = "COMP_TIPO_SERVICO";
    public static final String AVISO_FAVORECIDO = "AVISO_FAVORECIDO";    
}
