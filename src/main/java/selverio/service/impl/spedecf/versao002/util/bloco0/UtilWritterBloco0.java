/*
 * Writes block 0 of an ECF file as text lines to a PrintWriter, with one public method per
 * register type. Each line starts with a pipe and the register code, then each field preceded by a
 * pipe, then a closing pipe and CRLF; cont.soma1 then records it under that code. Data comes from
 * SpedEcf, its Empresa and Pessoa, OpcoesImpostos or the signer list, formatted through the shared
 * SpedEcfFormat002. Methods keep no state between calls, so the caller sets the order of
 * registers; writterRegister0990 reads the block count from cont and belongs after the other
 * writers.
 */
package selverio.service.impl.spedecf.versao002.util.bloco0;

import selverio.model.vo.Endereco;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.OpcoesImpostosSocPart;
import selverio.model.vo.SecfAssinanteArq;
import selverio.model.vo.SpedEcf;

import java.io.PrintWriter;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.tools.ClearUtil;

public class UtilWritterBloco0 {

    /**
     * One formatter is shared by all methods of this instance. Numbers, dates and many strings go
     * through it, while codes and names are often appended raw.
     */
    private SpedEcfFormat002 form = new SpedEcfFormat002();
    /**
     * Every register ends with a pipe followed by this CRLF; for example, writterRegister0001 with
     * 9 writes |0001|9| and then CRLF.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Fields follow a fixed order. Optional ones are written as an empty field (a lone pipe)
     * rather than skipped, so the positions of later fields do not shift.
     */
    public void writterRegister0000(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0000");
        wr.append(separator + "LECF");
        wr.append(separator + vo.getVersao().getCodigo());
        // The CNPJ passes through ClearUtil.refinaAll before it is written, while the name on the
        // next line is appended with no formatting.
        wr.append(separator + ClearUtil.refinaAll(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
        wr.append(separator + vo.getEmpresa().getPessoa().getNome());
        wr.append(separator + vo.getIndicadorInicioPeriodo().getCodigo());
        wr.append(separator + vo.getIndicadorSituacaoEspecial().getCodigo());

        // Two checks on the situation code decide the next two fields: code 6 adds
        // getPatrimonioRemanescente, and any code other than 0 adds the situation date. Code 6
        // fills both fields, code 0 leaves both empty (two adjacent pipes), and any other code
        // fills only the date.
        if (vo.getIndicadorSituacaoEspecial().getCodigo().equals("6")) {
            wr.append(separator + form.formatNumber(vo.getPatrimonioRemanescente()));
        } else {
            wr.append(separator);
        }
        if (!vo.getIndicadorSituacaoEspecial().getCodigo().equals("0")) {
            wr.append(separator + form.formatDate(vo.getDataSituacaoEspecial()));
        } else {
            wr.append(separator);
        }

        wr.append(separator + form.formatDate(vo.getDataInicial()));
        wr.append(separator + form.formatDate(vo.getDataFinal()));

        // tipoArquivo 0 gives N and an empty receipt field; any other value gives S and
        // getNrReciboAnterior. Both fields depend on the same test.
        String aux = vo.getTipoArquivo().shortValue() == 0 ? "N" : "S";
        wr.append(separator + form.formatString(aux));

        aux = vo.getTipoArquivo().shortValue() == 0 ? "" : vo.getNrReciboAnterior();
        wr.append(separator + form.formatString(aux));

        wr.append(separator + vo.getTipoECF().getCodigo());

        // Only ECF type code 2 writes getCodigoIdentificacaoSCP; other types leave the last data
        // field empty.
        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("2")) {
            wr.append(separator + vo.getCodigoIdentificacaoSCP());
        } else {
            wr.append(separator);
        }

        wr.append(separator + this.endOfRegister);
        cont.soma1("0000");
    }

    /**
     * blocosDadosInf is written through toString with no formatting, as the only data field of the
     * 0001 line.
     */
    public void writterRegister0001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(this.separator + "0001");
        wr.append(this.separator + blocosDadosInf.toString());
        wr.append(this.separator + this.endOfRegister);
        cont.soma1("0001");
    }

    public void writterRegister0010(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        wr.append(this.separator + "0010");
        wr.append(this.separator);//Deve ser gerado vazio.
        wr.append(this.separator + getSimOrNao(vo.getOptanteRefis()));
        wr.append(this.separator + getSimOrNao(vo.getOptantePaes()));
        wr.append(this.separator + vo.getFormaTributacaoLucro().getCodigo());

        // tipoApuracao 0 writes A here and also enables the twelve-character field below; any
        // other value writes T and leaves that field empty.
        String aux = vo.getTipoApuracao().shortValue() == 0 ? "A" : "T";
        wr.append(this.separator + form.formatString(aux));//Tipo da Apuração

        wr.append(this.separator + vo.getQualificaoPessoaJuridica().getCodigo());

        // The one code is repeated four times in a single field, so a code of R becomes RRRR.
        aux = vo.getFormaTributacaoPeriodo().getCodigo();
        wr.append(this.separator + aux + aux + aux + aux);

        // Forma de apuração da estimativa, repetida para os doze meses
        if (vo.getTipoApuracao().shortValue() == 0) {
            // Short.valueOf makes equals compare by value: indicator 2 gives twelve B, 1 gives
            // twelve E, and any other value gives twelve zeros.
            if (vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("2"))) {
                wr.append(this.separator + "BBBBBBBBBBBB");
            } else if (vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("1"))) {
                wr.append(this.separator + "EEEEEEEEEEEE");
            } else {
                wr.append(this.separator + "000000000000");
            }
        } else {
            wr.append(this.separator);
        }

        // From here on each field is optional: a null object yields an empty field, so the
        // positions after it stay aligned.
        if (vo.getTipoEscrituracao() != null) {
            wr.append(this.separator + vo.getTipoEscrituracao().getCodigo());
        } else {
            wr.append(this.separator);
        }
        if (vo.getTipoPessoaJuridica() != null) {
            wr.append(this.separator + vo.getTipoPessoaJuridica().getCodigo());
        } else {
            wr.append(this.separator);
        }

        if (vo.getExistenciaAtividadeTributadaIPPJ() != null) {
            wr.append(this.separator + vo.getExistenciaAtividadeTributadaIPPJ().getCodigo());
        } else {
            wr.append(this.separator);
        }

        if (vo.getApuracaoCSLL() != null) {
            wr.append(this.separator + vo.getApuracaoCSLL().getCodigo());
        } else {
            wr.append(this.separator);
        }

        if (vo.getOptanteExtincaoRTT() != null) {
            wr.append(this.separator + getSimOrNao(vo.getOptanteExtincaoRTT()));
        } else {
            wr.append(this.separator);
        }

        if (vo.getDiferencaContabilidade() != null) {
            wr.append(this.separator + getSimOrNao(vo.getDiferencaContabilidade()));
        } else {
            wr.append(this.separator);
        }

        wr.append(this.separator + this.endOfRegister);
        cont.soma1("0010");
    }

    public void writterRegister0020(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        wr.append(this.separator + "0020");
        // The CSLL rate indicator is written through toString and is followed by a field that is
        // always empty.
        wr.append(this.separator + vo.getIndicadorAliquotaCSLL().toString());
        wr.append(this.separator);
        // The rest of the line is a fixed run of S/N flags, one per getter, and their order here
        // is their order in the line.
        wr.append(this.separator + getSimOrNao(vo.getIndicadorAdministradoraFundos()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorParticipacaoConsorcios()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorOperacoesExterior()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorOperacaoVinculada()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorPessoaJuridicaEnquadrada()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorParticipacoesExterior()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorAtividadeRural()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorLucroExploracao()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorReducaoIsencaoImposto()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorFinor()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorDoacoesCampanhas()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorParticipacoesColigadas()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorVendasExportacao()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorRecebimentosExterior()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorAtivosExterior()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorComercialExportadora()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorPagtoExterior()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorComercioEletronico()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorRoyaltiesRecebidos()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorRendimentosServicos()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorPagamentosRemessas()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorInovacaoTecnologica()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorCapacitacaoInformatica()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorPessoaJuridicaHabilitada()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorPoloIndustrial()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorZonaProcExportacao()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorAreaLivreComercio()));
        wr.append(this.separator + getSimOrNao(vo.getIndicadorQuantidadeSCJP()));
        wr.append(this.separator + this.endOfRegister);
        cont.soma1("0020");
    }

    /**
     * Nearly all address fields sit inside the CNAE check, and the method throws ExceptionService
     * when there is no CNAE or no email. Fields appended before the throw stay in the writer and
     * cont is not incremented, so the caller has to discard or redo the output.
     */
    public void writterRegister0030(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        Endereco endereco = vo.getEmpresa().getPessoa().getEndereco();
        wr.append(this.separator + "0030");
        wr.append(this.separator + vo.getTabelaDinamicaNaturezaJudidica().getCodigo());

        if (vo.getEmpresa().getEmpresaDados().getCnae() != null) {
            wr.append(this.separator + form.clearString(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo()));
            wr.append(this.separator + form.formatString(endereco.getLogradouro()));
            wr.append(this.separator + form.formatString(endereco.getNumero()));
            if (endereco.getComplemento() != null) {
                wr.append(this.separator + form.formatString(endereco.getComplemento()));
            } else {
                wr.append(this.separator);
            }
            wr.append(this.separator + form.formatString(endereco.getBairro()));
            wr.append(this.separator + form.formatString(endereco.getCidade().getUf().getSigla()));
            wr.append(this.separator + form.formatString(endereco.getCidade().getUf().getCodIbge() + endereco.getCidade().getCodIbge()));
            wr.append(this.separator + form.clearString(endereco.getCep()));
            if (vo.getEmpresa().getPessoa().getComplemento().getFone1() != null) {
                wr.append(this.separator + form.clearString(vo.getEmpresa().getPessoa().getComplemento().getFone1()));
            } else {
                wr.append(this.separator);
            }
            // Only the first email of the list is written; a null or empty list stops generation
            // with ExceptionService.
            if (vo.getEmpresa().getPessoa().getComplemento().getEmails() != null && !vo.getEmpresa().getPessoa().getComplemento().getEmails().isEmpty()) {
                wr.append(this.separator + vo.getEmpresa().getPessoa().getComplemento().getEmails().get(0).getEmail());
            } else {
                throw new ExceptionService("Primeiro, cadastre o Email da empresa no cadastro de Pessoas!");
            }
        } else {
            throw new ExceptionService("Primeiro, informe o CNAE no cadastro de Empresas!");
        }

        wr.append(this.separator + this.endOfRegister);
        cont.soma1("0030");
    }

    /**
     * Writes one 0930 line per signer in list order and counts each one; an empty list writes
     * nothing.
     */
    public void writterRegister0930(List<SecfAssinanteArq> assinantes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        for (SecfAssinanteArq assinante : assinantes) {
            wr.append(this.separator + "0930");
            wr.append(this.separator + form.formatString(assinante.getNome()));
            wr.append(this.separator + form.clearString(assinante.getCpf()));
            wr.append(this.separator + form.formatString(assinante.getFuncaoAssinanteSpedEcf().getCodigo()));
            // A CRC that is null or only whitespace gives an empty field; otherwise it is written
            // through clearString.
            if (assinante.getCrc() != null && assinante.getCrc().trim().length() > 0) {
                wr.append(this.separator + form.clearString(assinante.getCrc()));
            } else {
                wr.append(this.separator);
            }
            wr.append(this.separator + form.formatString(assinante.getEmail()));
            wr.append(this.separator + form.formatString(assinante.getTelefone()));

            wr.append(this.separator + this.endOfRegister);
            cont.soma1("0930");
        }
    }

    /**
     * Writes 0035 lines only when the ECF type code is 1; any other type writes nothing and skips
     * the check below. For type 1, a null or empty participation list throws before anything is
     * written.
     */
    public void writterRegister0035(SpedEcf vo, OpcoesImpostos opcoes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("1")) {
            if(opcoes.getSociedadesContaParticipacao() == null || opcoes.getSociedadesContaParticipacao().isEmpty()){
                throw new ExceptionService("Primeiro, informe as Sociedades Conta Particpação no cadastro de Grupo de Empresa!");
            }
            for (OpcoesImpostosSocPart pessoa : opcoes.getSociedadesContaParticipacao()) {
                wr.append(this.separator + "0035");
                wr.append(this.separator + ClearUtil.refinaAll(pessoa.getPessoa().getComplemento().getCnpj()));
                wr.append(this.separator + pessoa.getPessoa().getNome());
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("0035");
            }
        }
    }

    /**
     * soma1 runs before getNrLinhas('0') is read, so whatever the counter records for this closing
     * line is already in the total it writes.
     */
    public void writterRegister0990(PrintWriter wr, ContadorRegistros cont) {
        cont.soma1("0990");
        wr.append(this.separator + "0990");
        wr.append(this.separator + form.formatNumberLong(cont.getNrLinhas('0')));
        wr.append(this.separator + this.endOfRegister);
    }

    /**
     * Maps 1 to S and every other value, including 0, to N. A null argument throws
     * NullPointerException when unboxed, which is why writterRegister0010 checks its optional
     * flags for null first.
     */
    private String getSimOrNao(Short valor) {
        if (valor.shortValue() == 1) {
            return "S";
        } else {
            return "N";
        }
    }
}
