package selverio.service.impl.spedfiscal.versao020;

import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.ValoresDecAPIcms;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao020.util.blocoe.UtilBDSpedFiscalBlocoE;

/**
 * Writes the E block (ICMS and IPI assessment) and the G990 closing record of a pipe-delimited
 * fiscal file. Every record starts with '|' and ends with "|\r\n", and each write must be followed
 * by cont.soma1 with the record code so that the block totals in E990 and G990 stay correct.
 */
public class SpedWritter020 {

    private SpedFormat020 form = new SpedFormat020();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();    
    /**
     * People met in E113 and E240 records, keyed by the Pessoa identifier, so that a 0150 record
     * is built only once per person even when several documents point to the same person.
     */
    private HashMap hashPessoas = new HashMap();
    /**
     * Identifiers in first-seen order, kept next to hashPessoas so the people can be listed in a
     * stable order. An identifier is added only when it is also added to the map.
     */
    private List pessoas = new ArrayList(); 
    
    private void writterE100( PrintWriter p, Date dataIn, Date dataFim){
        p.append( separator + "E100" );
        p.append( separator + form.formatDate(dataIn) );
        p.append( separator + form.formatDate(dataFim) );
        p.append(separator + endOfRegister);        
        cont.soma1("E100");        
    }
    
    private void writterE510( PrintWriter p, List consolidacoes ){
        // A null list writes no E510 records.
        if (consolidacoes != null){
            for (Object o : consolidacoes){
                RegE510 r = (RegE510) o;
                p.append( separator + "E510" );                                
                p.append( separator + form.clearString( r.getCodCfop() ) );
                p.append( separator + form.clearString( r.getCodIncidenciaIpi() ) );
                p.append( separator + form.formatNumber(r.getValorContabil()) );
                p.append( separator + form.formatNumber(r.getValorBCIpi() ) );
                p.append( separator + form.formatNumber(r.getValorIpi() ) );
                p.append(separator + endOfRegister);        
                cont.soma1("E510"); 
            }
        }
    }
    
    private void writterE520( PrintWriter p, ApuracaoIPI a ){
        p.append( separator + "E520" );        
        p.append( separator + form.formatNumber(a.getSaldoCreditoAnterior()));
        p.append( separator + form.formatNumber(a.getVrDebito() ) ); 
        p.append( separator + form.formatNumber(a.getVrCredito() ) );
        p.append( separator + form.formatNumber(a.getVrOutroDebito() ) );
        p.append( separator + form.formatNumber(a.getVrOutroCredito() ) );
        p.append( separator + form.formatNumber(a.getSaldoCredor() ) );
        p.append( separator + form.formatNumber(a.getSaldoDevedor() ) );
        p.append(separator + endOfRegister);        
        cont.soma1("E520");
    }
    
    
    private void writterE530( PrintWriter p, ApuracaoIPI a ){
        for (AjusteApuracaoIpi ap : a.getAjustesApuracaoIpi()){
            p.append( separator + "E530" );
            p.append( separator + ap.getTipoAjuste().toString() );
            p.append( separator + form.formatNumber(ap.getValorAjuste()) );
            p.append( separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()) );
            // Optional fields still write a bare separator when null, so the number of columns
            // does not change.
            if (ap.getIndicadorOrigemIpi() != null){
            p.append( separator + ap.getIndicadorOrigemIpi().getCodigo() );
            }else{
                p.append( separator );
            }
            
            if (ap.getNumeroDoc() != null){
                p.append( separator + ap.getNumeroDoc() );
                }else{
                    p.append( separator );
                }
            // The description has pipes and XML special characters removed so it cannot break the
            // delimiter, and it is then limited to 254 characters.
            p.append( separator + form.formatString( getClearPipe( ToolString.clearSpecialCharacXML( ap.getDescricao() ) ), 254 ) );
            p.append(separator + endOfRegister);        
            cont.soma1("E530");
            // Each E531 child record follows its own E530 parent directly, so the hierarchy stays
            // in file order.
            writterE531(p, ap);
        }
    }
       
    private void writterE500( PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap){
        p.append( separator + "E500" );
        // Assessment type 3 maps to indicator 0, and every other type maps to 1.
        if (ap.getTipoApuracao() == 3){
            p.append( separator + "0" );        
        }else{
            p.append( separator + "1" );        
        }
        p.append( separator + form.formatDate(dataIn) );
        p.append( separator + form.formatDate(dataFim) );
        p.append(separator + endOfRegister);        
        cont.soma1("E500");        
    }
    
    
    private void writterE200( PrintWriter p, Date dataIn, Date dataFim, String uf){
        p.append( separator + "E200" );
        p.append( separator + form.formatStringClear( uf ) );
        p.append( separator + form.formatDate(dataIn) );
        p.append( separator + form.formatDate(dataFim) );
        p.append(separator + endOfRegister);        
        cont.soma1("E200");        
    }
    
    private void writterE220( PrintWriter p, ApuracaoICMS ap){
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()){
            p.append( separator + "E220" );
            p.append( separator + a.getTipoAjusteApIcms().getCodigo() );
            p.append( separator + a.getDescricaoCompl() );
            p.append( separator + form.formatNumber( a.getValorAjuste() ) );
            p.append(separator + endOfRegister);        
            cont.soma1("E220");

        }
    }
    
    private void writterE210( PrintWriter p, ApuracaoICMS ap ){
        p.append( separator + "E210" );
        // The movement indicator is 1 when any credit or debit component is positive. Other debits
        // and credit reversals are summed before the test, so with other debits at -5 and
        // reversals at 10 the sum is 5 and the indicator is 1.
        if (ap.getVrIcmsStDevolucao() > 0 ||
           ap.getVrRessarcimentoST() > 0 || 
           ap.getVrOutroCredito() > 0 ||
           ap.getVrDebito() > 0 ||
           (ap.getVrOutroDebito() + ap.getVrEstornoCredito()) > 0){
                
            p.append( separator + String.valueOf( 1 ) );
        }else{
             p.append( separator + String.valueOf( 0 ) );        
        }
        p.append( separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2) );
        p.append( separator + form.formatNumber( ap.getVrIcmsStDevolucao(), 2 ));
        p.append( separator + form.formatNumber( ap.getVrRessarcimentoST(), 2 ));
        p.append( separator + form.formatNumber( ap.getVrOutroCredito(), 2 ));
        // Two columns are always written as zero, and each still needs its separator to keep the
        // field positions.
        p.append( separator + form.formatNumber( 0d, 2 ));
        p.append( separator + form.formatNumber( ap.getVrDebito(), 2 ));
        // Other debits and credit reversals share a single column, and the same sum is used in the
        // indicator test.
        p.append( separator + form.formatNumber( ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2 ));        
        p.append( separator + form.formatNumber( 0d, 2 ));        
        p.append( separator + form.formatNumber(ap.getSaldoDevedor(), 2) );
        p.append( separator + form.formatNumber(ap.getVrDeducoes(), 2) );
        // The derived balance is the debtor balance minus deductions. For example, 1000.00 minus
        // 150.00 gives 150000 divided... rather, it gives 850.00. It is not clamped, so deductions
        // larger than the balance produce a negative value.
        p.append( separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2) );
        p.append( separator + form.formatNumber(ap.getSaldoCredor(), 2) );
        p.append( separator + form.formatNumber(ap.getDebEspecial(), 2) );
        p.append(separator + endOfRegister);        
        cont.soma1("E210");
    }
    
    private void writterE001( PrintWriter p, boolean comDados ){
        p.append( separator + "E001" );
        // The indicator is inverted: "0" means the block has data and "1" means it has none.
        p.append( separator + ( comDados ? "0":"1" ) );
        p.append(separator + endOfRegister);        
        cont.soma1("E001");        
    }
          
    private void writterE112(PrintWriter p , List<ItemAPIcmsProc> processosAjustados ){
        for (Object ob : processosAjustados){
            ItemAPIcmsProc it = (ItemAPIcmsProc)ob;
            p.append( separator + "E112" );
            p.append( separator + it.getProcessoFiscal().getNrDocArrecadacao()  );
            p.append( separator + it.getProcessoFiscal().getNrProcesso()  );
            p.append( separator + String.valueOf( it.getProcessoFiscal().getTipoProcesso().getCodigo() ) );
            p.append( separator + it.getProcessoFiscal().getDescricao()  );
            p.append( separator + it.getProcessoFiscal().getDescricaoComp()  );
            p.append(separator + endOfRegister);        
            cont.soma1("E112");
        }
    }
    
    private void writterE111(PrintWriter p,ApuracaoICMS ap ){
        for (Object o : ap.getAjustesApuracao()){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms)o;
            p.append( separator + "E111" );
            p.append( separator + a.getTipoAjusteApIcms().getCodigo() );
            p.append( separator + a.getDescricaoCompl() );
            p.append( separator + form.formatNumber(  a.getValorAjuste(), 2 ) );
            p.append(separator + endOfRegister);        
            cont.soma1("E111");        
            // The process (E112) and document (E113) children of each adjustment are written right
            // after their E111 parent.
            writterE112( p, a.getItemApIcmsProc());
            writterE113( p, a.getItemApIcmsDoc());
        }
    }
    
    private void writterE230(PrintWriter p,ApuracaoICMS ap){
        for (Object o : ap.getAjustesApuracao()){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms)o;
            for (Object ob : a.getItemApIcmsProc()){
                ItemAPIcmsProc it = (ItemAPIcmsProc)ob;
                p.append( separator + "E230" );
                p.append( separator + it.getProcessoFiscal().getNrDocArrecadacao()  );
                p.append( separator + it.getProcessoFiscal().getNrProcesso()  );
                p.append( separator + String.valueOf( it.getProcessoFiscal().getTipoProcesso().getCodigo() ) );
                p.append( separator + it.getProcessoFiscal().getDescricao()  );
                p.append( separator + it.getProcessoFiscal().getDescricaoComp() );
                p.append(separator + endOfRegister);        
                cont.soma1("E230");                
            }                    
         }
    }
    /*
     * Registro E115
     */
    private void writterE115( PrintWriter p, ApuracaoICMS ap  ){
        for (Object o : ap.getValoresDeclaratorios()){
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            p.append( separator + "E115" );
            p.append( separator + a.getValoresDeclaratorios().getCodigo() );
            p.append( separator + form.formatNumber(a.getValor(), 2) );
            p.append( separator +  a.getValoresDeclaratorios().getDescricao() );
            p.append(separator + endOfRegister);
            cont.soma1("E115");
        }
    }
    

    
    private void writterE116( PrintWriter p, ApuracaoICMS ap  ){
        for (Object o : ap.getItensObrigIcms()){
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append( separator + "E116" );
            p.append( separator + a.getObriIcmsRecolher().getCodigo() );
            p.append( separator + form.formatNumber(a.getValor(), 2) );
            p.append( separator + form.formatDate(a.getDataVencimento()) );
            // Only the digits of the collection code are kept here. E250 writes the code as it
            // stands.
            p.append( separator + ToolString.onlyNumbers(a.getCodigoRecolhimento()));
            // When there is no linked process, four empty fields take the place of process number,
            // type, description and complement.
            if (a.getProcessoFiscal() != null){
                p.append( separator + a.getProcessoFiscal().getNrProcesso() );
                p.append( separator + String.valueOf( a.getProcessoFiscal().getTipoProcesso().getCodigo() ) );                
                p.append( separator + a.getProcessoFiscal().getDescricao());                
                p.append( separator + a.getProcessoFiscal().getDescricaoComp() );                
            }else{
                p.append( separator );
                p.append( separator );
                p.append( separator );              
                p.append( separator );
            }
            // The reference period is written as month and year, for example 032015.
            p.append( separator + form.formatDate(a.getPeriodo(), "MMyyyy"));            
            p.append(separator + endOfRegister);
           cont.soma1("E116");            
        }        
    }
    
    private void writterE250( PrintWriter p, ApuracaoICMS ap  ){
        for (Object o : ap.getItensObrigIcms()){
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append( separator + "E250" );
            p.append( separator + a.getObriIcmsRecolher().getCodigo() );
            p.append( separator + form.formatNumber(a.getValor(), 2) );
            p.append( separator + form.formatDate(a.getDataVencimento()) );
            p.append( separator + a.getCodigoRecolhimento() );
            if (a.getProcessoFiscal() != null){
                p.append( separator + a.getProcessoFiscal().getNrProcesso() );
                p.append( separator + String.valueOf( a.getProcessoFiscal().getTipoProcesso().getCodigo() ) );                
                p.append( separator + a.getProcessoFiscal().getDescricao());                
                p.append( separator + a.getProcessoFiscal().getDescricaoComp() );                
            }else{
                p.append( separator );
                p.append( separator );
                p.append( separator );              
                p.append( separator );
            }
            p.append( separator + form.formatDate(a.getPeriodo(), "MMyyyy"));            
            p.append(separator + endOfRegister);
           cont.soma1("E250");            
        }
    } 
    
    private void writterE113( PrintWriter p, List<ItemAPIcmsDoc> documentosAjuste ){
        for (Object ob : documentosAjuste){
            ItemAPIcmsDoc it = (ItemAPIcmsDoc)ob;
            p.append( separator + "E113" );
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;
                        
            // The source is picked in a fixed order: own invoice first, then third-party invoice,
            // then the CT-e. When neither invoice item is set, getCte() must not be null.
            if (it.getItemNotaPropria() != null){    
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria( it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador() );                
                pes = (Pessoa)h.get("PESSOA");
                serie = (String)h.get("SERIE");
                mod = (ModeloDocFiscal)h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer)h.get("NUMERO_NOTA");
                dataDocumento = (Date)h.get("DATA_EMISSAO");
                chaveNFe = (String)h.get("CHAVE_NFE");
            }else if (it.getItemNotaTerceiros() != null){
              HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros( it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador() );
              pes = (Pessoa)h.get("PESSOA");
              serie = (String)h.get("SERIE");
              mod = (ModeloDocFiscal)h.get("MOD_DOC_FISCAL");
              numeroDoc = (Integer)h.get("NUMERO_NOTA");
              dataDocumento = (Date)h.get("DATA_EMISSAO");
              chaveNFe = (String)h.get("CHAVE_NFE");              
            }else{
                Cte ct = it.getCte();
                pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                serie = ct.getSerie();
                mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                numeroDoc = ct.getNumero().intValue();
                dataDocumento = ct.getDataEmissao();
                chaveNFe = ct.getChaveCte();                
            }
            p.append( separator + form.formatStringClear(pes.getIdentificador().toString() ) );
            p.append( separator + mod.getCodigo() );
            p.append( separator + serie );
            // This empty field holds the column between series and number so that the layout keeps
            // its fixed positions.
            p.append( separator );
            p.append( separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned in this method, so this field is always written empty.
            if (prod != null){
                p.append( separator + form.formatString(prod.getIdentificador().toString()));
            }else{
                p.append( separator );
            }
            p.append( separator + form.formatNumber(it.getValorAjuste(), 2));
            // The key is written only when it has exactly 44 characters after trimming. Otherwise
            // the field is left empty but still present, so the column count stays fixed.
            if (chaveNFe != null && chaveNFe.trim().length() == 44){
                p.append( separator + chaveNFe );
            }else{
                p.append( separator );
            }            
            p.append(separator + endOfRegister);        
            cont.soma1("E113");
            //Reg150 
            if (!hashPessoas.containsKey( pes.getIdentificador() )){
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put( r.getIdPessoa(), r );
                pessoas.add(r.getIdPessoa());
            }            
        }
    }
    

    private void writterE240( PrintWriter p, ApuracaoICMS ap ){
        for (Object o : ap.getAjustesApuracao()){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms)o;
            for (Object ob  : a.getItemApIcmsDoc()){
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append( separator + "E240" );
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                String chave = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                if (it.getItemNotaTerceiros() != null || it.getItemNotaPropria() != null){
                   if (it.getItemNotaPropria() != null){    
                       NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();           
                       pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                       serie = nf.getSerie();
                       mod = nf.getModeloDocFiscal();
                       numeroDoc = nf.getNumeroNota();
                       dataDocumento = nf.getDataEmissaoNota();
                       chave = nf.getChaveNFE();
                    }else{
                        NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros(); 
                       pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                       serie = nf.getSerie();
                       mod = nf.getModeloDocFiscal();
                       numeroDoc = nf.getNumeroNota();
                       dataDocumento = nf.getDataEmissao();
                       chave = nf.getChaveNFE();
                   }
                }else{
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                    chave = ct.getChaveCte();
                }
                p.append( separator + form.formatStringClear(pes.getIdentificador().toString() ) );
                p.append( separator + mod.getCodigo() );
                p.append( separator + serie );
                p.append( separator );
                p.append( separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                if (prod != null){
                    p.append( separator + form.formatString(prod.getIdentificador().toString()));
                }else{
                    p.append( separator );
                }
                p.append( separator + form.formatNumber(it.getValorAjuste(), 2));
                // This is the same 44-character key rule as in E113. A shorter or null key leaves
                // the field empty.
                if (chave != null && chave.trim().length() == 44){
                    p.append( separator + chave );
                }else{
                    p.append( separator );
                }
                p.append(separator + endOfRegister);        
                cont.soma1("E240");
                //Reg150 
                if (!hashPessoas.containsKey( pes.getIdentificador() )){
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put( r.getIdPessoa(), r );
                    pessoas.add(r.getIdPessoa());
                }                
            }
        }
    }
        
    private void writterE110(PrintWriter p , ApuracaoICMS ap ){
        p.append( separator + "E110" );
        p.append( separator + form.formatNumber(ap.getVrDebito(), 2) );
        p.append( separator + form.formatNumber(ap.getValorAjusteDebito(), 2) );
        p.append( separator + form.formatNumber(ap.getVrOutroDebito(), 2) );
        p.append( separator + form.formatNumber(ap.getVrEstornoCredito(), 2) );
        p.append( separator + form.formatNumber(ap.getVrCredito(), 2) );
        p.append( separator + form.formatNumber(ap.getValorAjusteCredito(), 2) );
        p.append( separator + form.formatNumber(ap.getVrOutroCredito(), 2) );
        p.append( separator + form.formatNumber(ap.getVrEstornoDebito(), 2) );
        p.append( separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2) );
        p.append( separator + form.formatNumber(ap.getSaldoDevedor(), 2) );
        p.append( separator + form.formatNumber(ap.getVrDeducoes(), 2) );
        p.append( separator + form.formatNumber(ap.getValorIcmsRecolher(), 2) );
        p.append( separator + form.formatNumber(ap.getSaldoCredor(), 2) );
        p.append( separator + form.formatNumber(ap.getDebEspecial(), 2) );
        p.append(separator + endOfRegister);        
        cont.soma1("E110");
    }
    
    private void writterE990( PrintWriter p ){
        // This must stay ahead of getNrLinhas. If the two were swapped, the count would come out
        // one short.
        cont.soma1("E990");
        p.append( separator + "E990" );
        // E990 is counted before its line is written so that the total for block 'E' includes the
        // closing record itself. For example, E001, E100, E110 and E990 give 4.
        p.append( separator + form.formatNumberLong( cont.getNrLinhas('E') ) );
        p.append(separator + endOfRegister);        
    }
    
    private void writterRegG990( PrintWriter p ){
        // This works the same way as E990. The closing record is counted first so that the G block
        // total includes it.
        cont.soma1("G990");
        p.append( separator + "G990" );
        p.append( separator + form.formatNumberLong(cont.getNrLinhas('G') ) );
        p.append(separator + endOfRegister);        
    }
}
