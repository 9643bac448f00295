/*
 * Writes the pipe-delimited records of block 0 of an ECF file to a PrintWriter, one public method
 * per record code, using a SpedEcf value object as the main data source and SpedEcfFormat006 for
 * number, date and string formatting. Each record starts with '|' and its code, prefixes every
 * field with the separator, and ends with "|\r\n". After writing, each method increments the
 * ContadorRegistros entry for its code, and writterRegister0990 reads that counter back. It must
 * therefore run after the other block-0 writers, because the total it writes can only reflect
 * records already counted. Some writers throw ExceptionService when required registration data is
 * missing.
 */
package selverio.service.impl.spedecf.versao006.util.bloco0;

import selverio.model.vo.Endereco;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.OpcoesImpostosSocPart;
import selverio.model.vo.SecfAssinanteArq;
import selverio.model.vo.SpedEcf;

import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.ContadorRegistros;
import selverio.tools.ClearUtil;

public class UtilWritterBloco0 {

    /**
     * Shared formatter for numbers, dates and strings; every record method here goes through this
     * one instance.
     */
    private SpedEcfFormat006 form = new SpedEcfFormat006();
    /**
     * CRLF terminator; because each record appends the separator before it, every line ends with
     * "|\r\n".
     */
    private String endOfRegister = "\r\n";
    /**
     * Every field is preceded by this char, so an absent field is written as the separator alone
     * and later columns keep their positions.
     */
    private char separator = '|';

    /**
     * Field order is fixed; each conditional field writes a bare separator when it does not apply,
     * so the column count never changes.
     */
    public void writterRegister0000(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0000");
        wr.append(separator + "LECF");
        wr.append(separator + vo.getVersao().getCodigo());
        wr.append(separator + ClearUtil.refinaAll(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
        wr.append(separator + vo.getEmpresa().getPessoa().getNome());
        wr.append(separator + vo.getIndicadorInicioPeriodo().getCodigo());
        wr.append(separator + vo.getIndicadorSituacaoEspecial().getCodigo());
        // The remaining-equity value is written only for special-situation code "6"; every other
        // code leaves the field empty.
        if (vo.getIndicadorSituacaoEspecial().getCodigo().equals("6")) {
            wr.append(separator + form.formatNumber(vo.getPatrimonioRemanescente()));
        } else {
            wr.append(separator);
        }

        // The special-situation date is written for any code other than "0", including "6".
        if (!vo.getIndicadorSituacaoEspecial().getCodigo().equals("0")) {
            wr.append(separator + form.formatDate(vo.getDataSituacaoEspecial()));
        } else {
            wr.append(separator);
        }

        // Start date choice: with period indicator "0", or with no obligation date, the period
        // start is used; otherwise the obligation start date is written. Example: indicator "1"
        // with an obligation date set writes the obligation date.
        if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
            wr.append(separator + form.formatDate(vo.getDataInicial()));
        } else {
            wr.append(separator + form.formatDate(vo.getDataInicialObrigatoriedade()));
        }

        wr.append(separator + form.formatDate(vo.getDataFinal()));
        // A file type of 0 gives "N" and an empty previous-receipt field; any other value gives
        // "S" followed by the previous receipt number.
        String aux = vo.getTipoArquivo() == 0 ? "N" : "S";
        wr.append(separator + form.formatString(aux));
        aux = (vo.getTipoArquivo() == 0) ? "" : vo.getNrReciboAnterior();
        wr.append(separator + form.formatString(aux));
        wr.append(separator + vo.getTipoECF().getCodigo());
        // The SCP identification is written only for ECF type code "2".
        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("2")) {
            wr.append(separator + (vo.getCodigoIdentificacaoSCP()));
        } else {
            wr.append(separator);
        }
        wr.append(separator + endOfRegister);
        // Counted only after the full line, including the terminator, has been appended.
        cont.soma1("0000");
    }

    /**
     * Writes the given indicator as-is; a null Integer throws NullPointerException at toString
     * before anything but the record code is written.
     */
    public void writterRegister0001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    public void writterRegister0010(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {

        wr.append(separator + "0010");
        // The second field of this record is always written empty.
        wr.append(separator);
        wr.append(separator + getSimOrNao(vo.getOptanteRefis()));
        wr.append(separator + getSimOrNao(vo.getOptantePaes()));
        wr.append(separator + vo.getFormaTributacaoLucro().getCodigo());
        // For profit-taxation codes "8" and "9" the four fields for assessment type, legal-entity
        // qualification, quarterly forms and monthly estimates are all left empty; the else branch
        // writes exactly four separators to keep alignment.
        if (!vo.getFormaTributacaoLucro().getCodigo().equals("8") && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            // Assessment type 0 maps to "A"; any other value maps to "T".
            String aux = (vo.getTipoApuracao() == 0) ? "A" : "T";
            wr.append(separator + form.formatString(aux));
            wr.append(separator + vo.getQualificaoPessoaJuridica().getCodigo());

            aux = vo.getFormaTributacaoPeriodo().getCodigo();
            // This is the negation of the start-date condition in writterRegister0000, so the
            // quarter pattern is trimmed only when that record wrote the obligation date.
            if (!vo.getIndicadorInicioPeriodo().getCodigo().equals("0") && vo.getDataInicialObrigatoriedade() != null) {
                // Fills the four quarter slots of the period field. The obligation start date is
                // checked against each quarter window in turn. Quarters before the one holding
                // that date are written as "0". Example: a start in the third quarter with aux "R"
                // gives "00RR". If the date falls in no window, an empty field is written so
                // later columns in the record keep their positions.
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    wr.append(separator + aux + aux + aux + aux);
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                    wr.append(separator + "0" + aux + aux + aux);
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                    wr.append(separator + "00" + aux + aux);
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                    wr.append(separator + "000" + aux);
                } else {
                    wr.append(separator);
                }
            } else {
                // Without a mid-period obligation date all four quarters carry the same code, e.g.
                // "R" gives "RRRR".
                wr.append(separator + aux + aux + aux + aux);
            }

            // The twelve-character monthly field is filled only for assessment type 0: estimate
            // form 2 gives all "B", 1 gives all "E", anything else all "0". Other assessment types
            // leave it empty.
            if (vo.getTipoApuracao() == 0) {
                if (vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("2"))) {
                    wr.append(separator + "BBBBBBBBBBBB");
                } else if (vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("1"))) {
                    wr.append(separator + "EEEEEEEEEEEE");
                } else {
                    wr.append(separator + "000000000000");
                }
            } else {
                wr.append(separator);
            }
        } else {
            wr.append(separator);
            wr.append(separator);
            wr.append(separator);
            wr.append(separator);
        }
        // Each of the five trailing codes is optional; a null object yields an empty field rather
        // than an exception.
        if (vo.getTipoEscrituracao() != null) {
            wr.append(separator + vo.getTipoEscrituracao().getCodigo());
        } else {
            wr.append(separator);
        }
        if (vo.getTipoPessoaJuridica() != null) {
            wr.append(separator + vo.getTipoPessoaJuridica().getCodigo());
        } else {
            wr.append(separator);
        }
        if (vo.getExistenciaAtividadeTributadaIPPJ() != null) {
            wr.append(separator + vo.getExistenciaAtividadeTributadaIPPJ().getCodigo());
        } else {
            wr.append(separator);
        }

        if (vo.getApuracaoCSLL() != null) {
            wr.append(separator + vo.getApuracaoCSLL().getCodigo());
        } else {
            wr.append(separator);
        }

        if (vo.getIndicadorReconhecimentoReceita() != null) {
            wr.append(separator + vo.getIndicadorReconhecimentoReceita().getCodigo());
        } else {
            wr.append(separator);
        }
        wr.append(separator + endOfRegister);
        cont.soma1("0010");
    }

    public void writterRegister0020(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {

        wr.append(separator + "0020");
        // Profit-taxation codes "8" and "9" leave the CSLL rate field empty, matching the same
        // split in writterRegister0010.
        if (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            wr.append(separator);
        } else {
            wr.append(separator + vo.getIndicadorAliquotaCSLL().toString());
        }

        // The third field is always empty.
        wr.append(separator);

        // Every flag from here on goes through getSimOrNao, so only a stored 1 becomes "S".
        wr.append(separator + getSimOrNao(vo.getIndicadorAdministradoraFundos()));
        wr.append(separator + getSimOrNao(vo.getIndicadorParticipacaoConsorcios()));
        wr.append(separator + getSimOrNao(vo.getIndicadorOperacoesExterior()));
        wr.append(separator + getSimOrNao(vo.getIndicadorOperacaoVinculada()));

        wr.append(separator + getSimOrNao(vo.getIndicadorPessoaJuridicaEnquadrada()));
        wr.append(separator + getSimOrNao(vo.getIndicadorParticipacoesExterior()));

        wr.append(separator + getSimOrNao(vo.getIndicadorAtividadeRural()));
        wr.append(separator + getSimOrNao(vo.getIndicadorLucroExploracao()));
        wr.append(separator + getSimOrNao(vo.getIndicadorReducaoIsencaoImposto()));
        wr.append(separator + getSimOrNao(vo.getIndicadorFinor()));
        wr.append(separator + getSimOrNao(vo.getIndicadorDoacoesCampanhas()));
        wr.append(separator + getSimOrNao(vo.getIndicadorParticipacoesColigadas()));
        wr.append(separator + getSimOrNao(vo.getIndicadorVendasExportacao()));
        wr.append(separator + getSimOrNao(vo.getIndicadorRecebimentosExterior()));
        wr.append(separator + getSimOrNao(vo.getIndicadorAtivosExterior()));
        wr.append(separator + getSimOrNao(vo.getIndicadorComercialExportadora()));
        wr.append(separator + getSimOrNao(vo.getIndicadorPagtoExterior()));
        wr.append(separator + getSimOrNao(vo.getIndicadorComercioEletronico()));
        wr.append(separator + getSimOrNao(vo.getIndicadorRoyaltiesRecebidos()));
        wr.append(separator + getSimOrNao(vo.getIndicadorRoyaltiesPagos()));
        wr.append(separator + getSimOrNao(vo.getIndicadorRendimentosServicos()));
        wr.append(separator + getSimOrNao(vo.getIndicadorPagamentosRemessas()));
        wr.append(separator + getSimOrNao(vo.getIndicadorInovacaoTecnologica()));
        wr.append(separator + getSimOrNao(vo.getIndicadorCapacitacaoInformatica()));
        wr.append(separator + getSimOrNao(vo.getIndicadorPessoaJuridicaHabilitada()));
        wr.append(separator + getSimOrNao(vo.getIndicadorPoloIndustrial()));
        wr.append(separator + getSimOrNao(vo.getIndicadorZonaProcExportacao()));
        wr.append(separator + getSimOrNao(vo.getIndicadorAreaLivreComercio()));
        wr.append(separator + getSimOrNao(vo.getIntegranteGrupoMultinacional()));
        // The last flag is fixed: passing 0 always writes "N".
        wr.append(separator + getSimOrNao((short) 0));
        wr.append(separator + endOfRegister);
        cont.soma1("0020");
    }

    /**
     * Reads the company address and contact data; the CNAE and email checks happen while the
     * record is being written.
     */
    public void writterRegister0030(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        Endereco endereco = vo.getEmpresa().getPessoa().getEndereco();

        wr.append(separator + "0030");
        wr.append(separator + vo.getTabelaDinamicaNaturezaJudidica().getCodigo());

        // Without a CNAE the method throws, at which point only the record code and the
        // legal-nature code have been appended to the writer.
        if (vo.getEmpresa().getEmpresaDados().getCnae() != null) {
            wr.append(separator + form.clearString(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo()));
            wr.append(separator + form.formatString(endereco.getLogradouro()));
            wr.append(separator + form.formatString(endereco.getNumero()));
            if (endereco.getComplemento() != null) {
                wr.append(separator + form.formatString(endereco.getComplemento()));
            } else {
                wr.append(separator);
            }

            wr.append(separator + form.formatString(endereco.getBairro()));
            wr.append(separator + form.formatString(endereco.getCidade().getUf().getSigla()));
            // The municipality field is built from the state and city IBGE codes of the address.
            wr.append(separator + form.formatString(endereco.getCidade().getUf().getCodIbge() + endereco.getCidade().getCodIbge()));
            wr.append(separator + form.clearString(endereco.getCep()));

            if (vo.getEmpresa().getPessoa().getComplemento().getFone1() != null) {
                wr.append(separator + form.clearString(vo.getEmpresa().getPessoa().getComplemento().getFone1()));
            } else {
                wr.append(separator);
            }
            // Only the first registered email is written; a null or empty list throws, after all
            // address and phone fields have already been appended.
            if (vo.getEmpresa().getPessoa().getComplemento().getEmails() != null && !vo.getEmpresa().getPessoa().getComplemento().getEmails().isEmpty()) {
                wr.append(separator + vo.getEmpresa().getPessoa().getComplemento().getEmails().get(0).getEmail());
            } else {
                throw new ExceptionService("Primeiro, cadastre o Email da empresa no cadastro de Pessoas!");
            }

            wr.append(separator + endOfRegister);
            // Counted only when both checks pass and the line is complete.
            cont.soma1("0030");
        } else {
            throw new ExceptionService("Primeiro, informe o CNAE no cadastro de Empresas!");
        }
    }

    /**
     * Writes one record per signer, in list order; an empty list writes nothing and leaves the
     * counter unchanged.
     */
    public void writterRegister0930(List<SecfAssinanteArq> assinantes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        for (SecfAssinanteArq assinante : assinantes) {
            wr.append(separator + "0930");
            wr.append(separator + form.formatString(assinante.getNome()));
            wr.append(separator + form.clearString(assinante.getCpf()));
            wr.append(separator + form.formatString(assinante.getFuncaoAssinanteSpedEcf().getCodigo()));
            // A CRC that is null or only whitespace produces an empty field.
            if (assinante.getCrc() != null && assinante.getCrc().trim().length() > 0) {
                wr.append(separator + form.clearString(assinante.getCrc()));
            } else {
                wr.append(separator);
            }
            wr.append(separator + form.formatString(assinante.getEmail()));
            wr.append(separator + form.formatString(assinante.getTelefone()));
            wr.append(separator + endOfRegister);
            // Incremented once per signer, so the counter reflects the list size.
            cont.soma1("0930");
        }
    }

    /**
     * Runs only for ECF type code "1"; for any other type it writes nothing and never looks at the
     * options.
     */
    public void writterRegister0035(SpedEcf vo, OpcoesImpostos opcoes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("1")) {
            // Type "1" requires at least one SCP company; a null or empty list throws before any
            // 0035 line is written.
            if (opcoes.getSociedadesContaParticipacao() != null && !opcoes.getSociedadesContaParticipacao().isEmpty()) {
                for (OpcoesImpostosSocPart pessoa : opcoes.getSociedadesContaParticipacao()) {
                    wr.append(separator + "0035");
                    // The CNPJ is cleaned with the same helper as in record 0000, and the name is
                    // written unformatted.
                    wr.append(separator + ClearUtil.refinaAll(pessoa.getPessoa().getComplemento().getCnpj()));
                    wr.append(separator + pessoa.getPessoa().getNome());
                    wr.append(separator + endOfRegister);
                    cont.soma1("0035");
                }
            } else {
                throw new ExceptionService("Primeiro, informe as Sociedades Conta Particpação no cadastro de Grupo de Empresa!");
            }
        }
    }

    public void writterRegister0990(PrintWriter wr, ContadorRegistros cont) {
        // The counter is incremented before the total is read so that this closing record can be
        // included in the count it writes.
        cont.soma1("0990");
        wr.append(separator + "0990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        wr.append(separator + endOfRegister);
    }

    // *********************FUNÇÕES***********************************

    private String getSimOrNao(Short valor) {
        // Unboxing means a null value throws NullPointerException; every value other than 1,
        // including 0 and 2, returns "N".
        if (valor == 1) {
            return "S";
        } else {
            return "N";
        }
    }

    // true when the obligation start date lies within [dataInicial, dataFinal], bounds included
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Date comparisons are to the millisecond, so a start date with a time later than
        // dataFinal on the same day falls outside the window. The only caller passes a non-null
        // obligation date.
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        } else {
            return false;
        }
    }
}
