/*
 * Builds the records of block 0 of a pipe-delimited "LECF" text file from a SpedEcf value object
 * and appends them to a caller-supplied PrintWriter. Each public method writes one record type, or
 * one record per list element, and then increments that record code in the shared
 * ContadorRegistros. Number, date and string fields go through one SpedEcfFormat004 instance.
 * writterRegister0990 reads the counter to write the block total, so it must run after the other
 * block-0 writers. The methods that throw ExceptionService on missing data may already have
 * appended part of a record, and that record is then not counted.
 */
package selverio.service.impl.spedecf.versao004.util.bloco0;

import selverio.model.vo.Endereco;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.OpcoesImpostosSocPart;
import selverio.model.vo.SecfAssinanteArq;
import selverio.model.vo.SpedEcf;

import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;
import selverio.tools.ClearUtil;

/**
 * Holds no per-file state apart from its formatter and constants, so one instance can serve
 * several files if each call gets its own writer and counter.
 */
public class UtilWritterBloco0
{

    /**
     * Formatter shared by all methods for numbers, dates and text, so every record uses the same
     * output conventions.
     */
    private SpedEcfFormat004 form = new SpedEcfFormat004();
    /**
     * Each record ends with a separator followed by this CRLF, so every line finishes with
     * "|\r\n".
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Writes the single header record in a fixed field order. Conditional fields still emit a bare
     * separator when omitted, so later fields keep their positions.
     */
    public void writterRegister0000( SpedEcf vo, PrintWriter wr, ContadorRegistros cont )
    {
        wr.append( separator + "0000" );
        wr.append( separator + "LECF" );
        wr.append( separator + vo.getVersao().getCodigo() );
        wr.append( separator + ClearUtil.refinaAll( vo.getEmpresa().getPessoa().getComplemento().getCnpj() ) );
        wr.append( separator + vo.getEmpresa().getPessoa().getNome() );
        wr.append( separator + vo.getIndicadorInicioPeriodo().getCodigo() );
        wr.append( separator + vo.getIndicadorSituacaoEspecial().getCodigo() );
        // The remaining-equity amount is written only for special-situation code "6"; any other
        // code leaves the field empty.
        if ( vo.getIndicadorSituacaoEspecial().getCodigo().equals( "6" ) ) {
            wr.append( separator + form.formatNumber( vo.getPatrimonioRemanescente() ) );
        } else {
            wr.append( separator );
        }
        // The special-situation date is written for every code except "0"; for example, code "6"
        // writes both the equity amount and this date.
        if ( !vo.getIndicadorSituacaoEspecial().getCodigo().equals( "0" ) ) {
            wr.append( separator + form.formatDate( vo.getDataSituacaoEspecial() ) );
        } else {
            wr.append( separator );
        }
        // Uses the regular start date when the period indicator is "0" or no obligation date
        // exists; otherwise the obligation start date replaces it. Example: indicator "0" with an
        // obligation date set still writes getDataInicial.
        if ( vo.getIndicadorInicioPeriodo().getCodigo().equals( "0" ) || vo.getDataInicialObrigatoriedade() == null ) {
            wr.append( separator + form.formatDate( vo.getDataInicial() ) );
        } else {
            wr.append( separator + form.formatDate( vo.getDataInicialObrigatoriedade() ) );
        }
        wr.append( separator + form.formatDate( vo.getDataFinal() ) );
        // A file type of 0 gives "N" and an empty previous receipt; any other value gives "S"
        // followed by getNrReciboAnterior.
        String aux = vo.getTipoArquivo() == 0 ? "N" : "S";
        wr.append( separator + form.formatString( aux ) );
        aux = vo.getTipoArquivo() == 0 ? "" : vo.getNrReciboAnterior();
        wr.append( separator + form.formatString( aux ) );
        wr.append( separator + vo.getTipoECF().getCodigo() );

        // The SCP identification is written only when the ECF type code is "2"; other types get an
        // empty field.
        if ( vo.getTipoECF().getCodigo().equalsIgnoreCase( "2" ) ) {
            wr.append( separator + vo.getCodigoIdentificacaoSCP() );
        } else {
            wr.append( separator );
        }

        wr.append( separator + endOfRegister );
        // Counted only after the full line, including its terminator, has been appended.
        cont.soma1( "0000" );
    }

    /**
     * Writes the block-opening record, whose one data field is the given integer as decimal text.
     * A null argument throws NullPointerException after "|0001" has already been appended, and the
     * record is then not counted.
     */
    public void writterRegister0001( Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont )
    {
        wr.append( separator + "0001" );
        wr.append( separator + blocosDadosInf.toString() );
        wr.append( separator + endOfRegister );
        cont.soma1( "0001" );
    }

    /**
     * Writes the tax-parameter record. The nested branches below only choose field contents, while
     * every path appends the same number of separators.
     */
    public void writterRegister0010( SpedEcf vo, PrintWriter wr, ContadorRegistros cont )
    {
        wr.append( separator + "0010" );
        wr.append( separator ); //Preenchimento Automatico
        wr.append( separator + getSimOrNao( vo.getOptanteRefis() ) );
        wr.append( separator + getSimOrNao( vo.getOptantePaes() ) );
        wr.append( separator + vo.getFormaTributacaoLucro().getCodigo() );
        // A tipoApuracao of 0 gives "A"; any other value gives "T". The same test later decides
        // whether the twelve-character field is filled.
        String aux = vo.getTipoApuracao() == 0 ? "A" : "T";
        wr.append( separator + form.formatString( aux ) );
        wr.append( separator + vo.getQualificaoPessoaJuridica().getCodigo() );
        // aux keeps the period taxation code, which is repeated once for each quarter slot below.
        aux = vo.getFormaTributacaoPeriodo().getCodigo();
        // When the period does not start normally, the four quarterly slots are filled only from
        // the quarter containing the obligation start date; earlier quarters get "0". Example:
        // obligation starts in quarter 3, so the field is "00" plus the code twice. If no quarter
        // matches, the field is left empty. A missing obligation date is treated as a normal start.
        if ( !vo.getIndicadorInicioPeriodo().getCodigo().equals( "0" ) && vo.getDataInicialObrigatoriedade() != null ) {
            // Quarters are tested in order 1 to 4, and the first range containing the obligation
            // date wins. The bounds are inclusive on both ends.
            if ( verificarDataObrigacao( vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1() ) ) {
                wr.append( separator + aux + aux + aux + aux );
            } else if ( verificarDataObrigacao( vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2() ) ) {
                wr.append( separator + "0" + aux + aux + aux );
            } else if ( verificarDataObrigacao( vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3() ) ) {
                wr.append( separator + "00" + aux + aux );
            } else if ( verificarDataObrigacao( vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4() ) ) {
                wr.append( separator + "000" + aux );
            } else {
                wr.append( separator );
            }
        } else {
            // Normal start, or no obligation date: the code is repeated for all four quarters.
            wr.append( separator + aux + aux + aux + aux );
        }

        // Only for the "A" type is the twelve-character field filled: estimate indicator 2 gives
        // twelve B's, 1 gives twelve E's, and any other value gives twelve zeros. The "T" type
        // leaves the field empty.
        if ( vo.getTipoApuracao() == 0 ) {
            if ( vo.getIndicadorFormaApuracaoEstimativa().equals( Short.valueOf( "2" ) ) ) {
                wr.append( separator + "BBBBBBBBBBBB" );
            } else if ( vo.getIndicadorFormaApuracaoEstimativa().equals( Short.valueOf( "1" ) ) ) {
                wr.append( separator + "EEEEEEEEEEEE" );
            } else {
                wr.append( separator + "000000000000" );
            }
        } else {
            wr.append( separator );
        }
        // Each optional enumeration from here on is null-checked, so a missing one yields an empty
        // field instead of a NullPointerException.
        if ( vo.getTipoEscrituracao() != null ) {
            wr.append( separator + vo.getTipoEscrituracao().getCodigo() );
        } else {
            wr.append( separator );
        }
        if ( vo.getTipoPessoaJuridica() != null ) {
            wr.append( separator + vo.getTipoPessoaJuridica().getCodigo() );
        } else {
            wr.append( separator );
        }
        if ( vo.getExistenciaAtividadeTributadaIPPJ() != null ) {
            wr.append( separator + vo.getExistenciaAtividadeTributadaIPPJ().getCodigo() );
        } else {
            wr.append( separator );
        }
        if ( vo.getApuracaoCSLL() != null ) {
            wr.append( separator + vo.getApuracaoCSLL().getCodigo() );
        } else {
            wr.append( separator );
        }
        if ( vo.getIndicadorReconhecimentoReceita() != null ) {
            wr.append( separator + vo.getIndicadorReconhecimentoReceita().getCodigo() );
        } else {
            wr.append( separator );
        }

        wr.append( separator + endOfRegister );
        cont.soma1( "0010" );
    }

    /**
     * Writes the yes/no indicator record. The CSLL aliquot indicator is written with toString, and
     * every flag after it is mapped by getSimOrNao.
     */
    public void writterRegister0020( SpedEcf vo, PrintWriter wr, ContadorRegistros cont )
    {
        wr.append( separator + "0020" );
        wr.append( separator + vo.getIndicadorAliquotaCSLL().toString() );
        wr.append( separator ); //Preenchimento Automatico
        // Each flag becomes "S" only when its value is 1, so values such as 0 or 2 both write "N".
        wr.append( separator + getSimOrNao( vo.getIndicadorAdministradoraFundos() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorParticipacaoConsorcios() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorOperacoesExterior() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorOperacaoVinculada() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorPessoaJuridicaEnquadrada() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorParticipacoesExterior() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorAtividadeRural() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorLucroExploracao() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorReducaoIsencaoImposto() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorFinor() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorDoacoesCampanhas() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorParticipacoesColigadas() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorVendasExportacao() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorRecebimentosExterior() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorAtivosExterior() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorComercialExportadora() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorPagtoExterior() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorComercioEletronico() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorRoyaltiesRecebidos() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorRoyaltiesPagos() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorRendimentosServicos() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorPagamentosRemessas() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorInovacaoTecnologica() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorCapacitacaoInformatica() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorPessoaJuridicaHabilitada() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorPoloIndustrial() ) );

        wr.append( separator + getSimOrNao( vo.getIndicadorZonaProcExportacao() ) );
        wr.append( separator + getSimOrNao( vo.getIndicadorAreaLivreComercio()) );
        wr.append( separator + getSimOrNao( vo.getIntegranteGrupoMultinacional()) );
        wr.append( separator + getSimOrNao( (short)0) ); //Campo sempre informado como "N"

        wr.append( separator + endOfRegister );
        cont.soma1( "0020" );
    }

    /**
     * Writes the company address and contact record. It stops with ExceptionService when the
     * company has no CNAE or no e-mail, by which point "|0030" and the legal-nature code have
     * already been appended.
     */
    public void writterRegister0030( SpedEcf vo, PrintWriter wr, ContadorRegistros cont ) throws ExceptionService
    {
        Endereco endereco = vo.getEmpresa().getPessoa().getEndereco();
        wr.append( separator + "0030" );
        wr.append( separator + vo.getTabelaDinamicaNaturezaJudidica().getCodigo() );
        if ( vo.getEmpresa().getEmpresaDados().getCnae() != null ) {
            // The CNAE check encloses every field that follows, so the address is never written
            // without it.
            wr.append( separator + form.clearString( vo.getEmpresa().getEmpresaDados().getCnae().getCodigo() ) );
            wr.append( separator + form.formatString( endereco.getLogradouro() ) );
            wr.append( separator + form.formatString( endereco.getNumero() ) );
            // Complement is optional; a null value leaves its slot empty.
            if ( endereco.getComplemento() != null ) {
                wr.append( separator + form.formatString( endereco.getComplemento() ) );
            } else {
                wr.append( separator );
            }
            wr.append( separator + form.formatString( endereco.getBairro() ) );
            wr.append( separator + form.formatString( endereco.getCidade().getUf().getSigla() ) );
            wr.append( separator + form.formatString( endereco.getCidade().getUf().getCodIbge() + endereco.getCidade().getCodIbge() ) );
            wr.append( separator + form.clearString( endereco.getCep() ) );
            if ( vo.getEmpresa().getPessoa().getComplemento().getFone1() != null ) {
                wr.append( separator + form.clearString( vo.getEmpresa().getPessoa().getComplemento().getFone1() ) );
            } else {
                wr.append( separator );
            }
            // Only the first registered e-mail is written. An empty or null list aborts after most
            // of the record is already on the writer, and that record is never counted.
            if ( vo.getEmpresa().getPessoa().getComplemento().getEmails() != null && !vo.getEmpresa().getPessoa().getComplemento().getEmails().isEmpty() ) {
                wr.append( separator + vo.getEmpresa().getPessoa().getComplemento().getEmails().get( 0 ).getEmail() );
            } else {
                throw new ExceptionService( "Primeiro, cadastre o Email da empresa no cadastro de Pessoas!" );
            }
            wr.append( separator + endOfRegister );
            cont.soma1( "0030" );
        } else {
            throw new ExceptionService( "Primeiro, informe o CNAE no cadastro de Empresas!" );
        }
    }

    /**
     * Writes one record per signer, in list order, and counts each one separately. An empty list
     * writes nothing and adds nothing to the counter.
     */
    public void writterRegister0930( List<SecfAssinanteArq> assinantes, PrintWriter wr, ContadorRegistros cont ) throws ExceptionService
    {
        for ( SecfAssinanteArq assinante : assinantes ) {
            wr.append( separator + "0930" );
            wr.append( separator + form.formatString( assinante.getNome() ) );
            wr.append( separator + form.clearString( assinante.getCpf() ) );
            wr.append( separator + form.formatString( assinante.getFuncaoAssinanteSpedEcf().getCodigo() ) );
            // CRC is written only when it has non-whitespace content; null or blank values leave
            // the field empty.
            if ( assinante.getCrc() != null && !(assinante.getCrc().trim().length() <=0) ) {
                wr.append( separator + form.clearString( assinante.getCrc() ) );
            } else {
                wr.append( separator );
            }
            wr.append( separator + form.formatString( assinante.getEmail() ) );
            wr.append( separator + form.formatString( assinante.getTelefone() ) );
            wr.append( separator + endOfRegister );
            cont.soma1( "0930" );
        }
    }

    /**
     * Writes one record per participation partnership, but only for ECF type "1"; other types
     * write nothing. For type "1", a null or empty list throws before any record is appended.
     */
    public void writterRegister0035( SpedEcf vo, OpcoesImpostos opcoes, PrintWriter wr, ContadorRegistros cont ) throws ExceptionService
    {
        if ( vo.getTipoECF().getCodigo().equalsIgnoreCase( "1" ) ) {
            if ( opcoes.getSociedadesContaParticipacao() == null || opcoes.getSociedadesContaParticipacao().isEmpty() ) {
                throw new ExceptionService( "Primeiro, informe as Sociedades Conta Particpação no cadastro de Grupo de Empresa!" );
            }
            for ( OpcoesImpostosSocPart pessoa : opcoes.getSociedadesContaParticipacao() ) {
                wr.append( separator + "0035" );
                wr.append( separator + ClearUtil.refinaAll( pessoa.getPessoa().getComplemento().getCnpj() ));
                wr.append( separator + pessoa.getPessoa().getNome() );
                wr.append( separator + endOfRegister );
                cont.soma1( "0035" );
            }
        }
    }

    /**
     * Writes the block-closing record. The counter is incremented before it is read, so the total
     * written for '0' includes this closing line itself.
     */
    public void writterRegister0990( PrintWriter wr, ContadorRegistros cont )
    {
        cont.soma1( "0990" );
        wr.append( separator + "0990" );
        // The count is read at call time, so any block-0 record written after this method would
        // not be included.
        wr.append( separator + form.formatNumberLong( cont.getNrLinhas( '0' ) ) );
        wr.append( separator + endOfRegister );
    }

    /**
     * Compares the Short with the int 1 by unboxing, so 1 returns "S" and every other value
     * returns "N". A null argument throws NullPointerException.
     */
    private String getSimOrNao( Short valor )
    {
        if ( valor == 1 ) {
            return "S";
        }
        return "N";
    }

    /**
     * Returns true when the obligation date lies within the inclusive range dataInicial to
     * dataFinal, comparing whole Date instants including time. Example: an obligation date equal
     * to a quarter's first instant matches that quarter.
     */
    private boolean verificarDataObrigacao( Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal )
    {
        if ( (dataInicialObrigatoriedade.equals( dataInicial ) || dataInicialObrigatoriedade.after( dataInicial ))
                && (dataInicialObrigatoriedade.equals( dataFinal ) || dataInicialObrigatoriedade.before( dataFinal )) ) {
            return true;
        }
        return false;
    }

}
