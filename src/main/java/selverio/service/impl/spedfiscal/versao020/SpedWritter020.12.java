package selverio.service.impl.spedfiscal.versao020;
import com.touchcomp.basementor.constants.enums.notasfiscais.EnumConstFinalidadeEmissao;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIpiDoc;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.methods.TMethods;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg221;
import selverio.service.impl.spedfiscal.versao020.model2.Reg450;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1300;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1310;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1320;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1350;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1360;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1370;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1700;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD700;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD730;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK302;
import selverio.service.impl.spedfiscal.versao020.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1350;

/**
 * Writes the pipe-delimited lines of the fiscal file for each record type and counts every line
 * written in the shared ContadorRegistros. Each record starts with a separator and ends with a
 * separator plus CRLF, so a line looks like "|B001|1|" followed by CRLF. Participants and
 * observations met while writing are collected here, without duplicates, so they can be written
 * later.
 */
public class SpedWritter020 {
    private SpedFormat020 form = new SpedFormat020();
    /**
     * Every record ends with CRLF whatever the platform, so line endings do not depend on the
     * operating system.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Keyed by the person identifier, so each participant is kept once; the list beside it keeps
     * first-seen order for writing.
     */
    private HashMap hashPessoas = new HashMap<>();
    private List pessoas = new ArrayList<>();
    /**
     * Same pattern as the participants: the map removes duplicates and the list keeps first-seen
     * order.
     */
    private HashMap hashObservacoes = new HashMap<>();
    private List observacoes = new ArrayList<>();
	
    private void writterRegK302(PrintWriter writer, List<RegK302> registrosK302) {
        if (registrosK302 != null) {
            for (RegK302 registro : registrosK302) {
                writer.append(separator + "K302");
                writer.append(separator + form.formatString(registro.getIdProduto()));
                // The quantity is written as an absolute value with 6 decimals, for example -2.5
                // is written with the sign dropped and six decimal places.
                writer.append(separator + form.formatNumber(Math.abs(registro.getQtde()), 6));
                writer.append(separator + endOfRegister);
                cont.soma1("K302");
            }
        }
    }

    /**
     * Block B is always written with no data, so the file holds only B001 and B990. It goes to a
     * temp file that the caller must merge and delete.
     */
    private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File arquivo = File.createTempFile("sped_bloco_b", ".txt");
        PrintWriter writer = getPrintWritterCodificado(arquivo);
                
        // B001 has to come first so that B990 closes a block that has been opened.
        writterRegB001(writer, false);
        
        writterRegB990(writer);
        
        writer.flush();
        writer.close();
        return arquivo;
    }

    private void writterRegB001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "B001");
        // The flag is inverted on output: with data writes "0" and without data writes "1".
        writer.append(separator + (comDados ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("B001");
    }

    private void writterRegB990(PrintWriter writer) {
        // The closing record is counted before its count is read, so the total for block B
        // includes the B990 line itself. Moving this call below the read would make the total one
        // short.
        cont.soma1("B990");
        writer.append(separator + "B990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('B')));
        writer.append(separator + endOfRegister);
    }

    /**
     * Returns true as soon as any depreciation item has at least one asset. An empty list, or
     * items without assets, give false.
     */
    private boolean getCiapBem(List movCiap) {
        for (Object obj : movCiap) {
            DepreciacaoCiap depreciacao = (DepreciacaoCiap) obj;
            for (ItemCiapDepreciacaoBaixaBem item : depreciacao.getItemCiapDepreciacaoBaixaBem()) {
                for (CiapBem ciapBem : item.getCiapBem()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private void writter1300(PrintWriter writer, List<Reg1300> lista){
        for (Reg1300 registro : lista) {
            writer.append(separator + "1300");
            writer.append(separator + form.formatString(registro.getIdCodAuxProduto()));
            writer.append(separator + form.formatDate(registro.getDataFechamento()));
            writer.append(separator + form.formatNumber(registro.getEstoqueAbertura(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeEntrada(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeDisponivel(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeSaida(),3));
            writer.append(separator + form.formatNumber(registro.getEstoqueEscriturado(),3));
            writer.append(separator + form.formatNumber(registro.getValorPerda(),3));
            writer.append(separator + form.formatNumber(registro.getValorGanho(),3));
            writer.append(separator + form.formatNumber(registro.getEstoqueFechamento(),3));
            writer.append(separator + endOfRegister);
            cont.soma1("1300");
            // Tank lines follow each 1300 line directly, and nozzle lines follow each tank line,
            // so the nesting in the file mirrors the objects.
            writter1310(writer, registro.getReg1310());
        }
    }
    
    private void writter1310(PrintWriter writer, List<Reg1310> lista){
        for (Reg1310 registro : lista) {
            writer.append(separator + "1310");
            writer.append(separator + form.formatString(registro.getNumeroTanque(),3));
            writer.append(separator + form.formatNumber(registro.getEstoqueAbertura(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeEntrada(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeDisponivel(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeSaida(),3));
            writer.append(separator + form.formatNumber(registro.getEstoqueEscriturado(),3));
            writer.append(separator + form.formatNumber(registro.getValorPerda(),3));
            writer.append(separator + form.formatNumber(registro.getValorGanho(),3));
            writer.append(separator + form.formatNumber(registro.getEstoqueFechamento(),3));
            // Capacity is written with 0 decimals, while the volumes use 3.
            writer.append(separator + form.formatNumber(registro.getCapacidadeTanque(),0));
            writer.append(separator + endOfRegister);
            cont.soma1("1310");
            writter1320(writer, registro.getReg1320());
        }
    }
    
    private void writter1320(PrintWriter writer, List<Reg1320> lista){
        for (Reg1320 registro : lista) {
            writer.append(separator + "1320");
            writer.append(separator + registro.getNumeroBico());
            // A null optional field is written as an empty field, so the fields after it keep
            // their positions.
            if (registro.getNumeroIntervencao() != null)
                writer.append(separator + registro.getNumeroIntervencao());
            else
                writer.append(separator);
            if (registro.getMotivoIntervencao() != null)
                writer.append(separator + form.formatString(registro.getMotivoIntervencao(), 50));
            else
                writer.append(separator);
            if (registro.getNomeInterventor() != null)
                writer.append(separator + form.formatString(registro.getNomeInterventor(), 30));
            else
                writer.append(separator);
            if (registro.getCnpjInterventora() != null)
                writer.append(separator + form.formatString(registro.getCnpjInterventora(), 14));
            else
                writer.append(separator);
            if (registro.getCpfTecnicoIntervencao() != null)
                writer.append(separator + form.formatString(registro.getCpfTecnicoIntervencao(), 11));
            else
                writer.append(separator);
            writer.append(separator + form.formatNumber(registro.getValorFechamento(),3));
            writer.append(separator + form.formatNumber(registro.getValorAbertura(),3));
            writer.append(separator + form.formatNumber(registro.getValorAfericao(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeVendas(),3));
            writer.append(separator + endOfRegister);
            cont.soma1("1320");
        }
    }
    
    private void writter1350(PrintWriter writer, List<Reg1350> lista){
        for (Reg1350 registro : lista) {
            writer.append(separator + "1350");
            writer.append(separator + form.formatString(registro.getSerieBomba()));
            writer.append(separator + form.formatString(registro.getFabricanteBomba(), 60));
            writer.append(separator + form.formatString(registro.getModeloBomba()));
            writer.append(separator + form.formatString(registro.getTipoMedicao()));
            writer.append(separator + endOfRegister);
            cont.soma1("1350");
            // Seals (1360) are written before nozzles (1370) under each pump.
            writter1360(writer, registro.getReg1360());
            writter1370(writer, registro.getReg1370());
        }
    }
    
    private void writter1360(PrintWriter writer, List<Reg1360> lista){
        for (Reg1360 registro : lista) {
            writer.append(separator + "1360");
            writer.append(separator + form.formatString(registro.getNumeroLacre(), 20));
            writer.append(separator + form.formatDate(registro.getDataAplicacaoLacre()));
            writer.append(separator + endOfRegister);
            cont.soma1("1360");
        }
    }
    
    private void writter1370(PrintWriter writer, List<Reg1370> lista){
        for (Reg1370 registro : lista) {
            writer.append(separator + "1370");
            writer.append(separator + form.formatString(registro.getNumeroBico(),3));
            // An auxiliary code that is non-null and non-empty takes precedence. Otherwise the
            // numeric product id fills the same field.
            if (registro.getCodAuxProduto() != null && !registro.getCodAuxProduto().isEmpty())
                writer.append(separator + form.formatString(registro.getCodAuxProduto(), 60));
            else
                writer.append(separator + form.formatNumberLong(registro.getIdProduto()));
            writer.append(separator + form.formatString(registro.getNumeroTanque(),3));
            writer.append(separator + endOfRegister);
            cont.soma1("1370");
        }
    }
    
    private void writterReg0206(PrintWriter writer, Reg200 reg200) {
        Produto produto = new UtilBDSpedFiscalBloco0().getProdutoPorIdentificador(reg200.getIdentificador());
        // 0206 is written only for a product that is found and has an ANP classification;
        // otherwise nothing is written and nothing is counted.
        if (produto != null && produto.getClassificacaoProdutoANP() != null) {
            writer.append(separator + "0206");
            writer.append(separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));
            writer.append(separator + endOfRegister);
            cont.soma1("0206");
        }
    }

    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
        return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(
                CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(), "empresa", empresa, 0);
    }
    
    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo) {
        // Only a stored value of exactly 1 enables the auxiliary code; null or any other value
        // means false.
        if (vo != null && vo.getUtilizarCodAuxProduto() != null && (vo.getUtilizarCodAuxProduto().shortValue() == (short) 1)) {
            return true;
        }
        return false;
    }
    
    private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
        return new UtilBDSpedFiscalBloco1300().getReg1300(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa(), getEmpresaUtilizaCodigoAuxiliar(vo));
    }
	
    private void writterE531(PrintWriter writer, AjusteApuracaoIpi ajuste) {
        for (Object obj : ajuste.getItemApIpiDoc()) {
            ItemAPIpiDoc itemApIpi = (ItemAPIpiDoc) obj;
            writer.append(separator + "E531");
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            String chave = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            // When an item points to both notes, the own note wins and the third-party note is
            // ignored.
            if (itemApIpi.getItemNotaTerceiros() != null || itemApIpi.getItemNotaPropria() != null) {
                if (itemApIpi.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = itemApIpi.getItemNotaPropria().getNotaFiscalPropria();
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();
                    chave = nf.getChaveNFE();
                } else if (itemApIpi.getItemNotaTerceiros() != null) {
                    NotaFiscalTerceiros nf = itemApIpi.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                    chave = nf.getChaveNFE();
                }
            }
            writer.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            writer.append(separator + mod.getCodigo());
            writer.append(separator + serie);
            // An empty field between the series and the document number keeps the next values at
            // their positions in the layout.
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(numeroDoc));
            writer.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned in this loop, so this field is always written empty.
            if (prod != null) {
                writer.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(itemApIpi.getValorAjuste(), 2));
            // The key is written only when its trimmed length is 44. The value written is the
            // untrimmed string.
            if (chave != null && chave.trim().length() == 44) {
                writer.append(separator + chave);
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("E531");
            // Participants referenced by E531 lines are added at most once, keyed by identifier;
            // this is the same map that D700 participants use.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 registro150 = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(registro150.getIdPessoa(), registro150);
                pessoas.add(registro150.getIdPessoa());
            }
        }
    }
    
    private Bloco1 createBlock1350(SpedFiscal vo) {
        // Pump data is read only as of the final date of the period. Movement data in 1300 uses
        // both the start and end dates.
        return new UtilBDSpedFiscalBloco1350().getReg1350(vo.getEmpresa(), vo.getDataFinal());
    }
	
    private void writterRegK010(PrintWriter writer, Short tipoLeiauteBlocoK){
        writer.append(separator + "K010");
        // Unboxing requires a non-null layout type.
        writer.append(separator + form.formatNumberInt(tipoLeiauteBlocoK.intValue()));
        writer.append(separator + endOfRegister);
        cont.soma1("K010");
    }
    
    private void writterReg0221(PrintWriter writer, Long idProduto, List<Reg221> itensCorrelatos) {
        for (Reg221 registro : itensCorrelatos ) {
            // From the whole correlated list, only entries whose principal id equals this product
            // are written under it.
            if (TMethods.isEquals(registro.getIdentificadorPrincipal(), idProduto)) {
                writer.append(separator + "0221");
                writer.append(separator + form.formatString(registro.getIdCodAuxProduto()));
                writer.append(separator + form.formatNumber(registro.getQuantidade(), 6));
                writer.append(separator + endOfRegister);
                cont.soma1("0221");
            }
        }
    }

    private void gerarBlocoD700(PrintWriter writer, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object obj : nfComunic.getRegistrosD700()) {
                RegD700 registro = (RegD700) obj;
                writterRegD700(writer, registro);
            }
            for (Object obj : nfComunic.getParticipantes()) {
                Reg150 registro = (Reg150) obj;
                if (!hashPessoas.containsKey(registro.getIdPessoa())) {
                    hashPessoas.put(registro.getIdPessoa(), registro);
                    pessoas.add(registro.getIdPessoa());
                }
            }
        }
    }

    private void writterRegD700(PrintWriter writer, RegD700 registro) {
        writer.append(separator + "D700");
        writer.append(separator + "0");
        writer.append(separator + "1");
        // The participant id is converted to Long before formatting, so it appears as a plain
        // number.
        writer.append(separator + form.formatNumberLong(Long.valueOf(registro.getIdParticipante())));
        writer.append(separator + registro.getCodModDocFiscal());
        writer.append(separator + registro.getCodSituacaoDoc());
        writer.append(separator + registro.getSerie());
        writer.append(separator + form.formatNumberInt(registro.getNumeroDoc()));
        writer.append(separator + form.formatDate(registro.getDataEmissao()));
        writer.append(separator + form.formatDate(registro.getDataEntSaida()));
        writer.append(separator + form.formatNumber(registro.getValorDoc(), 2));
        writer.append(separator + form.formatNumber(registro.getValorDesconto(), 2));
        writer.append(separator + form.formatNumber(registro.getValorTotMercadorias(), 2));

        // Two fixed zero amounts fill fields that this record does not compute, shown as 0 with 2
        // decimals.
        writer.append(separator + form.formatNumber(0D, 2));
        writer.append(separator + form.formatNumber(0D, 2));
        
        writer.append(separator + form.formatNumber(registro.getValorDespAcessorias(), 2));
        writer.append(separator + form.formatNumber(registro.getValorBCIcms(), 2));
        writer.append(separator + form.formatNumber(registro.getValorICMS(), 2));
        
        if(registro.getObsFaturamento() != null){
            writer.append(separator + form.formatNumberLong(registro.getObsFaturamento().getIdentificador()));
            // Each observation is registered once, for a later 450 record. The line only carries
            // its identifier.
            if (!hashObservacoes.containsKey(registro.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(registro.getObsFaturamento().getIdentificador());
                reg450.setDescricao(registro.getObsFaturamento().getNome());
                hashObservacoes.put(registro.getObsFaturamento().getIdentificador(), reg450);
                observacoes.add(registro.getObsFaturamento().getIdentificador());
            }
        }else{
            writer.append(separator);
        }		
        writer.append(separator + form.formatNumber(registro.getValorPis(), 2));
        writer.append(separator + form.formatNumber(registro.getValorCofins(), 2));
        
        // The length test here is on the raw string, with no trim, unlike the test in E531.
        if (registro.getChaveNFe() != null && registro.getChaveNFe().length() == 44) {
            writer.append(separator + form.formatStringClear(registro.getChaveNFe(), 44));
        }else{
            writer.append(separator);
        }
        
        // Purpose-of-issue mapping: normal gives 0, substitution gives 3, normal with adjustment
        // gives 4. Any other value, null included, also gives 0.
        if(ToolMethods.isEquals(registro.getFinalidadeEmissao(), EnumConstFinalidadeEmissao.NORMAL.getValue())){
            writer.append(separator + "0");
        }else if (ToolMethods.isEquals(registro.getFinalidadeEmissao(), EnumConstFinalidadeEmissao.SUBSTITUICAO.getValue())){
            writer.append(separator + "3");
        }else if (ToolMethods.isEquals(registro.getFinalidadeEmissao(), EnumConstFinalidadeEmissao.NORMAL_COM_AJUSTE.getValue())){
            writer.append(separator + "4");
        }else{
            writer.append(separator + "0");
        }
        
        // One fixed "0" and then eight empty fields complete the record. Their count sets the
        // layout position, so adding or removing one shifts every field after it.
        writer.append(separator + "0");
        writer.append(separator);
        writer.append(separator);
        writer.append(separator);
        
        writer.append(separator);
        writer.append(separator);
        writer.append(separator);
        writer.append(separator);
        writer.append(separator);
        
        writer.append(separator + endOfRegister);
        
        // D730 children are written right after the D700 line, so they follow their parent. The
        // counter is incremented after the children; it only counts lines and does not track
        // order.
        writterRegD730(writer, registro.getLivrosFiscais());
        
        cont.soma1("D700");
    }

    private void writterRegD730(PrintWriter writer, List<RegD730> livrosFiscais) {
        for (Object obj : livrosFiscais) {
            RegD730 registro = (RegD730) obj;
            writer.append(separator + "D730");
            writer.append(separator + registro.getIncidenciaIcms());
            writer.append(separator + form.clearString(registro.getCfop()));
            writer.append(separator + form.formatNumber(registro.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(registro.getValorOperacao(), 2));
            writer.append(separator + form.formatNumber(registro.getBcCalculoIcms(), 2));
            writer.append(separator + form.formatNumber(registro.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(registro.getValorNaoTribIcms(), 2));
            if(registro.getObservacoesLv() != null){
                writer.append(separator + form.formatNumberLong(registro.getObservacoesLv()));
            }else{
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            // Each D730 is followed immediately by its single D731 with the poverty-fund amount.
            writterRegD731(writer, registro);
            cont.soma1("D730");
        }
    }
    
    private void writterRegD731(PrintWriter writer, RegD730 registro) {
        writer.append(separator + "D731");
        writer.append(separator + form.formatNumber(registro.getValorFundoPobreza(), 2));
        writer.append(separator + endOfRegister);
        cont.soma1("D731");
    }
    
    private void writter1700(PrintWriter writer, Bloco1 bloco1){
        // A null or empty list writes nothing at all.
        if(bloco1.getReg1700()!= null && !bloco1.getReg1700().isEmpty()){
            for(Object obj : bloco1.getReg1700()){
                Reg1700 registro = (Reg1700) obj;
                writer.append(separator + "1700");
                writer.append(separator + form.clearString(registro.getCodigoDispositivo()));
                writer.append(separator + form.clearString(registro.getCodigoModeloDocFiscal()));
                writer.append(separator + form.clearString(registro.getSerie()));
                writer.append(separator);
                writer.append(separator + form.formatNumberInt(registro.getNumeroInicial()));
                writer.append(separator + form.formatNumberInt(registro.getNumeroFinal()));
                writer.append(separator + form.formatString(registro.getNrAutorizacaoDocFiscal()));
                writer.append(separator + endOfRegister);
                cont.soma1("1700");
            }
        }
    }
    
	
    private PrintWriter getPrintWritterCodificado(File arquivo) throws FileNotFoundException, UnsupportedEncodingException{
        // The file is encoded as ISO-8859-1. Characters outside Latin-1 cannot be encoded in this
        // charset and do not come out as written.
        return new PrintWriter(arquivo, StandardCharsets.ISO_8859_1.name());
    }
}
