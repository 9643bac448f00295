package selverio.service.impl.spedcontabil.comum;

import selverio.model.vo.Empresa;
import selverio.model.vo.SpedContabil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import selverio.exceptions.ExceptionService;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

/**
 * Writes the opening block "0" of the accounting file: header 0000, block opening 0001, the 0007
 * registrations and closing 0990. Every line starts with "|", ends with "|" and CRLF.
 */
public class BlocoZeroWritter {

    /**
     * Organ codes written as the second field of each 0007 line; the state registration uses the
     * state abbreviation instead.
     */
    private static final String BANCO_CENTRAL = "01";
    private static final String SUSEP = "02";
    private static final String CVM = "03";
    private static final String ANTT = "04";

    public void createRegister0000(
            Date dataInicioPeriodo,
            Date dataFimPeriodo,
            Integer situacaoEspecialCriada,
            PrintWriter wr,
            Empresa emp,
            Integer situacaoInicioPeriodo,
            Integer existenciaNire,
            String identificacaoMatrizSucursal,
            Integer identificacaoEscrituracao,
            Integer identificadorEntidade,
            Integer codigoForma,
            String identificacaoSCP,
            Short declaracaoDemaisInf,
            String hashSubstituicao,
            SpedContabil vo) {
        //0000
        wr.append("|0000");
        //Linha 1 relacionada ao leiaute do arquivo.
        wr.append("|LECD");
        // Fields are appended in a fixed order; adding or moving one shifts every later field in
        // the 0000 line.
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataInicioPeriodo)));
        //Data inicial das informações contidas no arquivo.
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFimPeriodo)));
        //Data final das informações contidas no arquivo.
        wr.append("|" + emp.getPessoa().getNome());
        //Nome empresarial ou Razão Social da pessoa jurídica.
        wr.append("|" + ClearUtil.refinaAll(emp.getPessoa().getComplemento().getCnpj()));
        //Número de inscrição da pessoa jurídica no CNPJ.
        wr.append("|" + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        //Sigla da Unidade da Federação da pessoa jurídica.
        if ((emp.getPessoa().getComplemento().getInscEst() != null) && (!ClearUtil.refinaAll(emp.getPessoa().getComplemento().getInscEst()).equalsIgnoreCase("isento"))) {
            // The value is written only when present and, after cleanup, not "isento" in any case;
            // otherwise an empty field keeps the column count.
            wr.append("|" + ClearUtil.refinaAll(emp.getPessoa().getComplemento().getInscEst()));
        } else {
            wr.append("|");
        } //Inscrição Estadual da pessoa jurídica.
        // The state IBGE code is concatenated with the city IBGE code, so a state code 35 and a
        // city code 50308 give 3550308.
        wr.append("|" + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        //Código do município do domicílio fiscal da pessoa jurídica, conforme tabela publicada pelo IBGE.
        if ((emp.getPessoa().getComplemento().getInscricaoMunicipal() != null) && (!ClearUtil.refinaAll(emp.getPessoa().getComplemento().getInscricaoMunicipal()).equalsIgnoreCase("isento"))) {
            wr.append("|" + ClearUtil.refinaAll(ClearUtil.refinaAll(emp.getPessoa().getComplemento().getInscricaoMunicipal())));
        } else {
            wr.append("|");
        } //Inscrição Municipal do domicílio fiscal da pessoa jurídica.
        // Only values 0 to 4 are written; null or out-of-range values leave the field empty.
        if ((situacaoEspecialCriada == null) || (situacaoEspecialCriada < 0) || (situacaoEspecialCriada > 4)) {
            wr.append("|");
        } else {
            wr.append("|" + situacaoEspecialCriada);
        } //Situação Especial da Empresa
        wr.append("|" + situacaoInicioPeriodo);
        //Situação no início do período
        wr.append("|" + existenciaNire);
        //Existência de NIRE
        wr.append("|" + identificacaoEscrituracao);
        // A null or blank hash becomes an empty field rather than the text "null".
        if ((hashSubstituicao == null) || (hashSubstituicao.trim().length() <= 0)) {
            wr.append("|");
        } else {
            wr.append("|" + hashSubstituicao);
        }  //Hash de Substituição
        wr.append("|" + identificadorEntidade);
        //Tipo de Entidade
        wr.append("|" + codigoForma);
        //Tipo de ECD
        wr.append("|" + identificacaoSCP);
        //Identificação de SCP
        wr.append("|N");
        //Identificação de Moeda
        wr.append("|" + SpedContabilFormat.simOrNao(declaracaoDemaisInf));
        //Escrituração Consolidada
        wr.append("|" + vo.getIndicadorModalidade());
        //Indicador de modalidade
        wr.append("|" + vo.getIndicadorMudancaPlanoConta());
        //Indicador de alteração de Plano de Contas
        wr.append("|" + vo.getEntResponsavel().getCodigoResponsavel());
        //Código de tipo de entidade do responsável
        wr.append("|");
        //finaliza linha
        wr.append("\r\n");
    }

    /**
     * Opens block 0; the indicator is written as given, so null prints "null".
     */
    public void createRegister0001(Integer indicadorMovimento, PrintWriter wr) {
        //0001
        wr.append("|0001");
        //Indicador de abertura do bloco.
        wr.append("|" + indicadorMovimento);
        //Indicador de movimento: 0- Bloco com dados informados; 1- Bloco sem dados informados.
        wr.append("|");
        //finaliza linha
        wr.append("\r\n");
    }

    /**
     * Writes one 0007 line per filled registration, in the order ANTT, central bank, CVM, SUSEP,
     * state. countOf0007 in SpedContabilContador must keep the same conditions so the totals in
     * 9900 match.
     */
    public void createRegister0007(PrintWriter wr, Empresa emp) throws IOException, ExceptionService {
        int qtdReg = 0;
        if (emp.getEmpresaDados().getInscANTT() != null && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
            appendRegistro0007(wr, ANTT, ClearUtil.refinaAll(emp.getEmpresaDados().getInscANTT()));
            qtdReg++;
        }

        if (emp.getEmpresaDados().getInscBancoCentral() != null && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
            appendRegistro0007(wr, BANCO_CENTRAL, ClearUtil.refinaAll(emp.getEmpresaDados().getInscBancoCentral()));
            qtdReg++;
        }

        if (emp.getEmpresaDados().getInscCVM() != null && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
            appendRegistro0007(wr, CVM, ClearUtil.refinaAll(emp.getEmpresaDados().getInscCVM()));
            qtdReg++;
        }

        if (emp.getEmpresaDados().getInscSusep() != null && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
            appendRegistro0007(wr, SUSEP, ClearUtil.refinaAll(emp.getEmpresaDados().getInscSusep()));
            qtdReg++;
        }

        // Unlike 0000, the "isento" test here runs on the raw value, before cleanup.
        if ((emp.getPessoa().getComplemento().getInscEst() != null && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento"))) {
            appendRegistro0007(wr, emp.getPessoa().getEndereco().getCidade().getUf().getSigla(), ClearUtil.refinaAll(emp.getPessoa().getComplemento().getInscEst()));
            qtdReg++;
        }

        // When nothing was written, a single placeholder line with organ "00" and empty
        // registration is emitted, so the file always has at least one 0007.
        if (qtdReg == 0) {
            //regsitro 0007 obrigatório no layout
            wr.append("|0007");
            wr.append("|00");
            wr.append("|");
            wr.append("|");
            //finaliza linha
            wr.append("\r\n");
        }
    }

    private void appendRegistro0007(PrintWriter wr, String codigoOrgao, String inscricao) {
        //0007
        wr.append("|0007");
        //Código do órgão
        wr.append("|" + codigoOrgao);
        //Inscrição nesse órgao
        wr.append("|" + inscricao);
        //Texto fixo
        wr.append("|");
        //finaliza linha
        wr.append("\r\n");
    }

    /**
     * numberOfLines is written as given; the caller supplies the line count of block 0.
     */
    public void createRegister0990(Long numberOfLines, PrintWriter wr) {
        //0990
        wr.append("|0990");
        wr.append("|" + numberOfLines);
        wr.append("|");
        //finaliza linha
        wr.append("\r\n");
    }

}
