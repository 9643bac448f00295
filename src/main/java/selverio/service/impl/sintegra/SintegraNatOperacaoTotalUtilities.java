/*
 * Builds a fixed-width text file of fiscal records for one company and date range, writing record
 * types 10, 11, 50, 51, 53, 54, 61, 70, 71, 74, 75, 88 and 90 in that order. gerarSintegra reads
 * its parameters from the request and runs all the listar queries through the shared Hibernate
 * session. It then calls one append method per record type; each builds its text through a
 * getRegistro method and writes it to a single ISO-8859-1 PrintWriter. Every record builder except
 * the one for 90 adds its line count to a shared TreeMap keyed by record type, and the 90 trailer
 * lines are derived from those totals. A second piece of shared state, the produtos set, gathers
 * the products met while writing 54, 61R and 74 so that the later 75 and 88 records describe them.
 * Each line ends with CR LF.
 */
package selverio.service.impl.sintegra;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.impl.SaldoEstoqueGeral;
import com.touchcomp.basementor.model.impl.SaldoEstoqueGeralTerceiros;
import selverio.model.vo.Empresa;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Produto;
import selverio.model.vo.TipoMovimento;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.tools.DateUtil;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds one piece of instance state, produtos, which gerarSintegra resets and which the record
 * builders read and extend during that same call; the raw-type and unchecked warnings are
 * suppressed because the queries return raw lists that are cast element by element.
 */
@SuppressWarnings({"rawtypes","unchecked"})
class SintegraNatOperacaoTotalUtilities
{
   private TLogger logger = TLogger.get( getClass() );
   // Products to describe in records 75 and 88. It is filled by addProduto, which de-duplicates by
   // identificador, and is replaced with a fresh set at the start of each gerarSintegra call.
   // HashSet iteration order is unspecified, so the order of the 75 and 88 lines is not fixed
   // between runs.
   private HashSet produtos;

   // Returns the same path it received in the arquivo attribute once the whole file is written.
   // Request attributes are cast directly, so each must hold the type shown. naturezaOperacao and
   // gerarInventario are unboxed by the 74 steps and must not be null. The writer is flushed and
   // closed in finally whether or not an exception escapes, so a failure part-way leaves a
   // partially written file.
   public Object gerarSintegra( CoreRequestContext request ) throws ExceptionService
   {
      PrintWriter p = null;
      try
      {
         Date dataInicial = (Date) request.getAttribute( "dataInicial" );
         Date dataFinal = (Date) request.getAttribute( "dataFinal" );
         String responsavel = (String) request.getAttribute( "responsavel" );
         String arquivo = (String) request.getAttribute( "arquivo" );
         Short natOperacao = (Short) request.getAttribute( "naturezaOperacao" );
         Short finalidade = (Short) request.getAttribute( "finalidade" );
         List uf = (List) request.getAttribute( "uf" );
         Short gerarInventario = (Short) request.getAttribute( "gerarInventario" );
         Date dataInventario = (Date) request.getAttribute( "dataInventario" );
         Long idEmpresa = (Long) request.getAttribute( "empresa" );
         Short somarIpiOutros = (Short) request.getAttribute( "somarIpiOutros" );
         // getEmpresa fails with an ExceptionService when the company is missing or has no first
         // telephone, before the output file is opened.
         Empresa empresa = getEmpresa( idEmpresa );
         List<TipoMovimento> listNaoTipoMovimento = (List<TipoMovimento>) request.getAttribute( "listNaoTipoMovimento" );
         // Reset before the queries run because listarReg61R, called below, already adds products
         // to the set.
         produtos = new HashSet();
         // Per-record-type line totals, with String keys kept in ascending order by the TreeMap so
         // that the 90 lines list types in that order; the record builders add to it through
         // putCount.
         TreeMap counter = new TreeMap();
         // Opening the writer creates or truncates the target file before any query runs; a path
         // that cannot be opened surfaces as the FileNotFoundException caught below.
         p = new PrintWriter( arquivo, StandardCharsets.ISO_8859_1.name() );
         // All listar queries finish before anything is appended, so a query failure leaves an
         // empty file.
         List reg50Proprio = listarReg50Proprio( empresa, dataInicial, dataFinal );
         List reg50Terceiros = listarReg50Terceiros( empresa, dataInicial, dataFinal );
         List reg50Inutilizacoes = listarReg50Inutilizacoes( empresa, dataInicial, dataFinal );
         List reg51Proprio = listarReg51Proprio( empresa, dataInicial, dataFinal );
         List reg51Terceiros = listarReg51Terceiros( empresa, dataInicial, dataFinal );
         List reg53Proprio = listarReg53Proprio( empresa, dataInicial, dataFinal );
         List reg53Terceiros = listarReg53Terceiros( empresa, dataInicial, dataFinal );
         List reg54Proprios = listarReg54Proprios( empresa, dataInicial, dataFinal, somarIpiOutros );
         List reg54Terceiros = listarReg54Terceiros( empresa, dataInicial, dataFinal, somarIpiOutros );
         List reg54PropOpcional = listarReg54ProprioOpcional( empresa, dataInicial, dataFinal );
         List reg54TercOpcional = listarReg54TerceirosOpcional( empresa, dataInicial, dataFinal );
         List reg61 = listarReg61( empresa, dataInicial, dataFinal );
         List reg61NFCe = listarReg61NFCe( empresa, dataInicial, dataFinal );
         // Besides returning the 61R rows, listarReg61R registers each sold product in produtos,
         // which is why the set must already exist here.
         List reg61R = listarReg61R( empresa, dataInicial, dataFinal );
         List reg70CTeCTRC = listarReg70Proprio( empresa, dataInicial, dataFinal );
         List reg70Terceiros = listarReg70Terceiros( empresa, dataInicial, dataFinal );
         List reg71CTeCTRC = listarReg71CTeCTRC( empresa, dataInicial, dataFinal );
         // The append order is the output order of the file. 75 and 88 must come after 54, 61 and
         // 74 because they iterate produtos, and 90 must be last because it totals the counter
         // filled by all earlier steps.
         appendReg10( counter, p, empresa, dataInicial, dataFinal, natOperacao, finalidade );
         appendReg11( counter, p, empresa, responsavel );
         appendReg50( counter, p, reg50Proprio, reg50Terceiros, reg50Inutilizacoes );
         appendReg51( counter, p, reg51Proprio, reg51Terceiros );
         appendReg53( counter, p, reg53Proprio, reg53Terceiros );
         appendReg54( counter, p, reg54Proprios, reg54Terceiros );
         appendReg54Opcional( counter, p, reg54PropOpcional, reg54TercOpcional );
         appendReg61( counter, p, reg61, reg61NFCe, reg61R );
         appendReg70( counter, p, reg70CTeCTRC, reg70Terceiros );
         appendReg71( counter, p, reg71CTeCTRC );
         appendReg74( counter, p, dataInventario, empresa, natOperacao, gerarInventario );
         appendReg74Terceiros( counter, p, dataInventario, empresa, natOperacao, gerarInventario, listNaoTipoMovimento );
         appendReg75( counter, p, dataInicial, dataFinal );
         appendReg88EAN( counter, p );
         appendReg90( counter, p, empresa );
         return arquivo;
      } catch (ExceptionService ex) {
         logger.error( ex.getClass(), ex );
         throw new ExceptionService( ex.getMessage() );
      } catch (ExceptionDatabase ex) {
         logger.error( ex.getClass(), ex );
         throw new ExceptionService( "Erro ao realizar pesquisa." );
      } catch (FileNotFoundException ex) {
         logger.error( ex.getClass(), ex );
         throw new ExceptionService( "Erro ao escrever no arquivo." );
      } catch (UnsupportedEncodingException ex) {
         logger.error( ex.getClass(), ex );
         throw new ExceptionService( "Erro ao escrever no arquivo." );
      } finally {
         if (p != null) {
            p.flush();
            p.close();
         }
      }
   }

   private void appendReg10( TreeMap counter, PrintWriter p, Empresa empresa, Date dataIncial, Date dataFinal, Short natOperacao, Short finalidade )
   {
      p.append( getRegistro10( counter, empresa, dataIncial, dataFinal, natOperacao, finalidade ) );
   }

   private void appendReg11( TreeMap counter, PrintWriter p, Empresa empresa, String responsavel )
   {
      p.append( getRegistro11( counter, empresa, responsavel ) );
   }

   // Writes the 50 lines of issued notes, then one per voided number, then received notes. The
   // first two groups are marked P and the last T, and all three calls add to the same 50 total in
   // the counter.
   private void appendReg50( TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros, List registrosInutilizacoes ) throws ExceptionService
   {
      StringBuilder sb = new StringBuilder();
      sb.append( getRegistro50( counter, registrosProprios, "P" ) );
      sb.append( getRegistro50( counter, registrosInutilizacoes, "P" ) );
      sb.append( getRegistro50( counter, registrosTerceiros, "T" ) );
      p.append( sb.toString() );
   }

   // Issued and received notes share one 51 total; unlike 50 and 53, no P or T indicator is
   // written.
   private void appendReg51( TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros ) throws ExceptionService
   {
      StringBuilder sb = new StringBuilder();
      sb.append( getRegistro51( counter, registrosProprios ) );
      sb.append( getRegistro51( counter, registrosTerceiros ) );
      p.append( sb.toString() );
   }

   // Issued notes are tagged P and received notes T in the 53 lines, and both add to one 53 total.
   private void appendReg53( TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros ) throws ExceptionService
   {
      StringBuilder sb = new StringBuilder();
      sb.append( getRegistro53( counter, registrosProprios, "P" ) );
      sb.append( getRegistro53( counter, registrosTerceiros, "T" ) );
      p.append( sb.toString() );
   }

   private void appendReg54( TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros )
   {
      StringBuilder sb = new StringBuilder();
      sb.append( getRegistro54( counter, registrosProprios ) );
      sb.append( getRegistro54( counter, registrosTerceiros ) );
      p.append( sb.toString() );
   }

   // Frete, seguro, PIS/COFINS and despesas acessorias are written as extra items 991, 992, 993 and 999
   private void appendReg54Opcional( TreeMap counter, PrintWriter p, List registrosProprios, List RegistrosTerceiros )
   {
      StringBuilder sb = new StringBuilder();
      for (Object o : registrosProprios) {
         // Each row is one note and CFOP with summed charges from the Opcional queries; up to four
         // 54 lines come from it, one per positive charge.
         Registro54Opcional vo = (Registro54Opcional) o;
         if (validarModeloDocFiscal( vo.getCodigoModeloDocFiscal() )) {
            // These Double values are unboxed in the comparisons below, so each must be non-null;
            // a zero or negative charge writes nothing.
            Double valorFrete = vo.getValorFrete();
            Double valorSeguro = vo.getValorSeguro();
            Double valorDespAcess = vo.getValorDespAcessoria();
            Double valorPisCofins = vo.getValorPisCofins();
            if (valorFrete > 0.0D) {
               // The same vo is reused for every charge, so numeroItem is overwritten just before
               // each getRegistro54Opcional call, which reads it at that moment. For a row with
               // frete 10.00 and seguro 2.50, the lines carry items 991 and 992 with those
               // amounts.
               Integer numItem = Integer.valueOf( 991 );
               vo.setNumeroItem( numItem );
               sb.append( getRegistro54Opcional( counter, vo, valorFrete ) );
            }
            if (valorSeguro > 0.0D) {
               Integer numItem = Integer.valueOf( 992 );
               vo.setNumeroItem( numItem );
               sb.append( getRegistro54Opcional( counter, vo, valorSeguro ) );
            }
            if (valorPisCofins > 0.0D) {
               Integer numItem = Integer.valueOf( 993 );
               vo.setNumeroItem( numItem );
               sb.append( getRegistro54Opcional( counter, vo, valorPisCofins ) );
            }
            if (valorDespAcess > 0.0D) {
               Integer numItem = Integer.valueOf( 999 );
               vo.setNumeroItem( numItem );
               sb.append( getRegistro54Opcional( counter, vo, valorDespAcess ) );
            }
         }
      }
      // Received notes go through the identical sequence after all issued notes, so their extra
      // lines follow those of issued notes in the output.
      for (Object o : RegistrosTerceiros) {
         Registro54Opcional vo = (Registro54Opcional) o;
         if (validarModeloDocFiscal( vo.getCodigoModeloDocFiscal() )) {
            Double valorFrete = vo.getValorFrete();
            Double valorSeguro = vo.getValorSeguro();
            Double valorDespAcess = vo.getValorDespAcessoria();
            Double valorPisCofins = vo.getValorPisCofins();
            if (valorFrete > 0.0D) {
               Integer numItem = Integer.valueOf( 991 );
               vo.setNumeroItem( numItem );
               sb.append( getRegistro54Opcional( counter, vo, valorFrete ) );
            }
            if (valorSeguro > 0.0D) {
               Integer numItem = Integer.valueOf( 992 );
               vo.setNumeroItem( numItem );
               sb.append( getRegistro54Opcional( counter, vo, valorSeguro ) );
            }
            if (valorPisCofins > 0.0D) {
               Integer numItem = Integer.valueOf( 993 );
               vo.setNumeroItem( numItem );
               sb.append( getRegistro54Opcional( counter, vo, valorPisCofins ) );
            }
            if (valorDespAcess > 0.0D) {
               Integer numItem = Integer.valueOf( 999 );
               vo.setNumeroItem( numItem );
               sb.append( getRegistro54Opcional( counter, vo, valorDespAcess ) );
            }
         }
      }
      p.append( sb.toString() );
   }

   // Conventional 61 summaries and NFCe summaries are merged into one list, so getRegistro61
   // writes them in that order before the 61R product lines, all under one 61 total.
   private void appendReg61( TreeMap counter, PrintWriter p, List registros61, List registros61NFCe, List registros61R )
   {
      StringBuilder sb = new StringBuilder();
      List lista = new ArrayList();
      lista.addAll( registros61 );
      lista.addAll( registros61NFCe );
      sb.append( getRegistro61( counter, lista, registros61R ) );
      p.append( sb.toString() );
   }

   // Own CT-e lines are written before received transport notes, and both add to the 70 total.
   private void appendReg70( TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros ) throws ExceptionService
   {
      StringBuilder sb = new StringBuilder();
      sb.append( getRegistro70Proprio( counter, registrosProprios ) );
      sb.append( getRegistro70Terceiros( counter, registrosTerceiros ) );
      p.append( sb.toString() );
   }

   private void appendReg71( TreeMap counter, PrintWriter p, List registrosProprios )
   {
      StringBuilder sb = new StringBuilder();
      sb.append( getRegistro71( counter, registrosProprios ) );
      p.append( sb.toString() );
   }

   // The inventory of own stock is written only when natOperacao is 3 and gerarInventario is 1;
   // any other combination writes nothing.
   private void appendReg74( TreeMap counter, PrintWriter p, Date dataInventario, Empresa empresa, Short natOperacao, Short gerarInventario ) throws ExceptionDatabase, ExceptionService
   {
      if ((natOperacao.shortValue() == 3) && (gerarInventario.shortValue() == 1)) {
         StringBuilder sb = new StringBuilder();
         List<SaldoEstoqueGeral> saldos = getSaldosProprios( dataInventario, empresa );
         // Posse code 1 is used for the company's own balances, while appendReg74Terceiros writes
         // 2 and 3.
         short codPosse = 1;
         String cnpj = empresa.getPessoa().getComplemento().getCnpj();
         // The state registration field is passed empty for own balances, while the CNPJ and UF
         // come from the company.
         String inscEst = "";
         String sigla = empresa.getPessoa().getEndereco().getCidade().getUf().getSigla();
         sb.append( getRegistro74Proprios( counter, dataInventario, codPosse, cnpj, inscEst, sigla, saldos ) );
         p.append( sb.toString() );
      }
   }

   // Applies the same guard as appendReg74, then queries third-party balances twice: rows for
   // tipoEstoque 2 are written with posse code 2, and rows for tipoEstoque 6 with posse code 3.
   private void appendReg74Terceiros( TreeMap counter, PrintWriter p, Date dataInventario, Empresa empresa, Short natOperacao, Short gerarInventario, List<TipoMovimento> listNaoTipoMovimento ) throws ExceptionDatabase, ExceptionService
   {
      if ((natOperacao.shortValue() == 3) && (gerarInventario.shortValue() == 1)) {
         StringBuilder sb = new StringBuilder();
         List aux = getSaldosTerceiros( dataInventario, empresa, 2, listNaoTipoMovimento );
         if ((!aux.isEmpty()) && (aux != null)) {
            // Each balance row carries its own CNPJ, state registration and UF, so
            // getRegistro74Terceiros is called with a one-element list per row; each call adds 1
            // to the 74 total.
            for (Object object : aux) {
               SaldoEstoqueGeralTerceiros m = (SaldoEstoqueGeralTerceiros) object;
               String inscEst = m.getInscricaoEst();
               String cpnj = m.getCnpj();
               String sigla = m.getSigla();
               List temp = new ArrayList();
               temp.add( m );
               sb.append( getRegistro74Terceiros( counter, dataInventario, (short) 2, cpnj, inscEst, sigla, temp ) );
            }
         }
         List aux2 = getSaldosTerceiros( dataInventario, empresa, 6, listNaoTipoMovimento );
         if ((aux2 != null) && (!aux2.isEmpty())) {
            for (Object object : aux2) {
               SaldoEstoqueGeralTerceiros m = (SaldoEstoqueGeralTerceiros) object;
               String inscEst = m.getInscricaoEst();
               String cpnj = m.getCnpj();
               String sigla = m.getSigla();
               List temp = new ArrayList();
               temp.add( m );
               sb.append( getRegistro74Terceiros( counter, dataInventario, (short) 3, cpnj, inscEst, sigla, temp ) );
            }
         }
         // The StringBuilder is appended directly, since PrintWriter.append accepts any
         // CharSequence.
         p.append( sb );
      }
   }

   private void appendReg75( TreeMap counter, PrintWriter p, Date dataInicial, Date dataFinal )
   {
      StringBuilder sb = new StringBuilder();
      sb.append( getRegistro75( counter, dataInicial, dataFinal ) );
      p.append( sb.toString() );
   }

   private void appendReg90( TreeMap counter, PrintWriter p, Empresa empresa )
   {
      p.append( getRegistro90( counter, empresa ).toString() );
   }

   // Writes the header line: company CNPJ and state registration at 14 characters each, name 35,
   // city 30, UF 2, fax 10, start and end dates as yyyyMMdd, a constant 3, then the one-digit
   // natOperacao and finalidade. It is counted once under 10.
   private String getRegistro10( TreeMap counter, Empresa empresa, Date dataIncial, Date dataFinal, Short natOperacao, Short finalidade )
   {
      StringBuilder sb = new StringBuilder();
      sb.append( "10" );
      String aux = getClearString( empresa.getPessoa().getComplemento().getCnpj() );
      sb.append( getFormatedString( aux, 14 ) );
      aux = getClearString( empresa.getPessoa().getComplemento().getInscEst() );
      sb.append( getFormatedString( aux, 14 ) );
      sb.append( getFormatedString( empresa.getPessoa().getNome(), 35 ) );
      sb.append( getFormatedString( empresa.getPessoa().getEndereco().getCidade().getDescricao(), 30 ) );
      sb.append( getFormatedString( empresa.getPessoa().getEndereco().getCidade().getUf().getSigla(), 2 ) );
      // A missing or blank fax is written as zero formatted to 10 integer places; a present fax is
      // written as text and cut after 10 characters.
      if ((empresa.getPessoa().getComplemento().getFax1() == null) || (empresa.getPessoa().getComplemento().getFax1().trim().length() <= 0)) {
         sb.append( getFormatedNumero( Integer.valueOf( 0 ), 0, 10 ) );
      } else {
         sb.append( getFormatedString( empresa.getPessoa().getComplemento().getFax1(), 10 ) );
      }
      sb.append( DateUtil.dateToStr( dataIncial, "yyyyMMdd" ) );
      sb.append( DateUtil.dateToStr( dataFinal, "yyyyMMdd" ) );
      sb.append( "3" );
      sb.append( getFormatedNumero( natOperacao, 0, 1 ) );
      sb.append( getFormatedNumero( finalidade, 0, 1 ) );
      sb.append( getFinalLine() );
      putCount( counter, "10", 1L );
      return sb.toString();
   }

   // Writes the address line: street 34, number 5, complement 22, district 15, CEP 8, the
   // responsavel name 28 and the telephone 12. It is counted once under 11.
   private String getRegistro11( TreeMap counter, Empresa empresa, String responsavel )
   {
      StringBuffer sb = new StringBuffer();
      sb.append( "11" );
      sb.append( getFormatedString( empresa.getPessoa().getEndereco().getLogradouro(), 34 ) );
      String aux = empresa.getPessoa().getEndereco().getNumero();
      // A street number that does not parse as an integer, such as S/N or null, is written as 1 so
      // the file is still produced.
      try {
         sb.append( getFormatedNumero( new Integer( aux ), 0, 5 ) );
      } catch (Exception ex) {
         sb.append( getFormatedNumero( Integer.valueOf( 1 ), 0, 5 ) );
      }
      aux = getClearString( empresa.getPessoa().getEndereco().getComplemento() );
      sb.append( getFormatedString( aux, 22 ) );
      sb.append( getFormatedString( empresa.getPessoa().getEndereco().getBairro(), 15 ) );
      // The CEP has no fallback: if it does not parse as an integer after getClearString, the
      // NumberFormatException escapes gerarSintegra.
      aux = getClearString( empresa.getPessoa().getEndereco().getCep() );
      sb.append( getFormatedNumero( Integer.valueOf( Integer.parseInt( aux ) ), 0, 8 ) );
      sb.append( getFormatedString( responsavel, 28 ) );
      // Every non-digit is removed after getClearString, so (11) 3333-4444 becomes 1133334444
      // before parseLong. getEmpresa guarantees the telephone is not empty, but a value with no
      // digits at all would still make parseLong throw.
      aux = getClearString( empresa.getPessoa().getComplemento().getFone1() ).replaceAll( "\\D", "" );
      sb.append( getFormatedNumero( Long.valueOf( Long.parseLong( aux ) ), 0, 12 ) );
      sb.append( getFinalLine() );
      putCount( counter, "11", 1L );
      return sb.toString();
   }

   // Writes one 50 line per row whose model passes validarModeloDocFiscal and counts only those
   // rows; rows with other models are skipped without error. tipo is the P or T indicator written
   // after the CFOP.
   private StringBuffer getRegistro50( TreeMap counter, List registros50, String tipo ) throws ExceptionService
   {
      StringBuffer sb = new StringBuffer();
      int count = 0;
      for (Object o : registros50) {
         Registro50 vo = (Registro50) o;
         System.out.println( "NR NOTA:" + vo.getNrNota().toString() );
         if (validarModeloDocFiscal( vo.getCodigoModeloDocFiscal() )) {
            sb.append( "50" );
            // A blank CNPJ is written as 14 literal zeros. Otherwise the cleared CNPJ must parse
            // as a Long, so any character other than a digit left after getClearString raises
            // NumberFormatException.
            if ((vo.getCnpj() != null) && (vo.getCnpj().trim().length() > 0)) {
               sb.append( getFormatedNumero( Long.valueOf( getClearString( vo.getCnpj() ) ), 0, 14 ) );
            } else {
               sb.append( "00000000000000" );
            }
            // A missing state registration is written as the word ISENTO. The voided-number rows
            // built by listarReg50Inutilizacoes always take this branch because their inscEst is
            // empty.
            if ((vo.getInscEst() == null) || (vo.getInscEst().isEmpty())) {
               sb.append( getFormatedString( "ISENTO", 14 ) );
            } else {
               sb.append( getFormatedString( getClearString( vo.getInscEst() ), 14 ) );
            }
            sb.append( getFormatedDate( vo.getDataMovimento() ) );
            // A present UF is appended without width control, on the assumption that it has two
            // characters; only a blank one is replaced by two spaces.
            if ((vo.getUf() != null) && (vo.getUf().trim().length() > 0)) {
               sb.append( vo.getUf() );
            } else {
               sb.append( getFormatedString( "", 2 ) );
            }
            // The model code is parsed as an integer before formatting, so 1 and 01 produce the
            // same field, while a code that is not numeric throws NumberFormatException.
            sb.append( getFormatedNumero( Integer.valueOf( Integer.parseInt( vo.getCodigoModeloDocFiscal() ) ), 0, 2 ) );
            sb.append( getFormatedString( vo.getSerie(), 3 ) );
            sb.append( getFormatedNumero( vo.getNrNota(), 0, 6 ) );
            sb.append( getFormatedNumero( Integer.valueOf( getClearString( vo.getCfop() ) ), 0, 4 ) );
            sb.append( tipo );
            // Amounts use 2 decimals over 11 integer places; the ICMS rate a few lines below uses
            // 2 and 2.
            sb.append( getFormatedNumero( vo.getValorTotal(), 2, 11 ) );
            sb.append( getFormatedNumero( vo.getValorIcmsTributado(), 2, 11 ) );
            sb.append( getFormatedNumero( vo.getValorIcms(), 2, 11 ) );
            sb.append( getFormatedNumero( vo.getValorIcmsIsento(), 2, 11 ) );
            sb.append( getFormatedNumero( vo.getValorIcmsOutra(), 2, 11 ) );
            sb.append( getFormatedNumero( vo.getAliquotaIcms(), 2, 2 ) );
            // An unknown situation code is rethrown with the note number added so the document can
            // be located; the exception aborts the whole file.
            try {
               sb.append( getSituacaoDocumento( vo.getSituacaoDoc() ) );
            } catch (ExceptionService ex) {
               throw new ExceptionService( "Situação de documento invalida para sintegra NF:" + vo.getNrNota() + ".\n" + ex.getMessage() );
            }
            sb.append( getFinalLine() );
            count++;
         }
      }
      putCount( counter, "50", count );
      return sb;
   }

   // Only rows with IPI above zero and an accepted model produce 51 lines. The line has no model
   // or P/T field, and 20 blanks follow the IPI outros amount before the situation letter.
   private StringBuilder getRegistro51( TreeMap counter, List registros51 ) throws ExceptionService
   {
      StringBuilder sb = new StringBuilder();
      long count = 0L;
      for (Object o : registros51) {
         Registro51 vo = (Registro51) o;
         if ((vo.getIpi() > 0.0D) && (validarModeloDocFiscal( vo.getCodigoModeloDocFiscal() ))) {
            sb.append( "51" );
            // Unlike getRegistro50, the blank-CNPJ case formats the number zero to 14 places
            // instead of writing a literal string.
            if ((vo.getCnpj() == null) || (vo.getCnpj().isEmpty())) {
               sb.append( getFormatedNumero( Integer.valueOf( 0 ), 0, 14 ) );
            } else {
               sb.append( getFormatedNumero( Long.valueOf( getClearString( vo.getCnpj() ) ), 0, 14 ) );
            }
            if ((vo.getInscEst() == null) || (vo.getInscEst().isEmpty())) {
               sb.append( getFormatedString( "ISENTO", 14 ) );
            } else {
               sb.append( getFormatedString( getClearString( vo.getInscEst() ), 14 ) );
            }
            // The date is formatted directly with yyyyMMdd, the same pattern getFormatedDate uses.
            sb.append( DateUtil.dateToStr( vo.getDataMovimento(), "yyyyMMdd" ) );
            sb.append( getFormatedString( vo.getUf(), 2 ) );
            sb.append( getFormatedString( vo.getSerie(), 3 ) );
            sb.append( getFormatedNumero( vo.getNrNota(), 0, 6 ) );
            sb.append( getFormatedString( getClearString( vo.getCfop() ), 4 ) );
            sb.append( getFormatedNumero( vo.getValorTotal(), 2, 11 ) );
            sb.append( getFormatedNumero( vo.getIpi(), 2, 11 ) );
            sb.append( getFormatedNumero( vo.getIpiIsento(), 2, 11 ) );
            sb.append( getFormatedNumero( vo.getIpiOutros(), 2, 11 ) );
            sb.append( getFormatedString( "", 20 ) );
            sb.append( getSituacaoDocumento( vo.getSituacaoDoc() ) );
            sb.append( getFinalLine() );
            count += 1L;
         }
      }
      putCount( counter, "51", count );
      return sb;
   }

   // Only rows with ICMS ST above zero and an accepted model become 53 lines. After the P/T
   // indicator come the ST base, the ST value, despesas acessorias, the situation letter, a
   // constant 1 and 29 blanks.
   private StringBuilder getRegistro53( TreeMap counter, List registros53, String tipo ) throws ExceptionService
   {
      StringBuilder sb = new StringBuilder();
      long count = 0L;
      for (Object o : registros53) {
         Registro53 vo = (Registro53) o;
         if ((vo.getValorIcmsSt() > 0.0D) && (validarModeloDocFiscal( vo.getCodigoModeloDocFiscal() ))) {
            sb.append( "53" );
            if ((vo.getCnpj() == null) || (vo.getCnpj().isEmpty())) {
               sb.append( getFormatedNumero( Integer.valueOf( 0 ), 0, 14 ) );
            } else {
               sb.append( getFormatedNumero( Long.valueOf( getClearString( vo.getCnpj() ) ), 0, 14 ) );
            }
            if ((vo.getInscEst() == null) || (vo.getInscEst().isEmpty())) {
               sb.append( getFormatedString( "ISENTO", 14 ) );
            } else {
               sb.append( getFormatedString( getClearString( vo.getInscEst() ), 14 ) );
            }
            sb.append( DateUtil.dateToStr( vo.getDataMovimento(), "yyyyMMdd" ) );
            sb.append( getFormatedString( vo.getUf(), 2 ) );
            sb.append( getFormatedNumero( Integer.valueOf( Integer.parseInt( vo.getCodigoModeloDocFiscal() ) ), 0, 2 ) );
            sb.append( getFormatedString( vo.getSerie(), 3 ) );
            sb.append( getFormatedNumero( vo.getNrNota(), 0, 6 ) );
            sb.append( getFormatedString( getClearString( vo.getCfop() ), 4 ) );
            sb.append( tipo );
            sb.append( getFormatedNumero( vo.getValorBaseCalcIcmsSt(), 2, 11 ) );
            sb.append( getFormatedNumero( vo.getValorIcmsSt(), 2, 11 ) );
            vo.setDespesasAcessorias( vo.getDespesasAcessorias() );
            sb.append( getFormatedNumero( vo.getDespesasAcessorias(), 2, 11 ) );
            sb.append( getSituacaoDocumento( vo.getSituacaoDoc() ) );
            sb.append( "1" );
            sb.append( getFormatedString( "", 29 ) );
            sb.append( getFinalLine() );
            count += 1L;
         }
      }
      putCount( counter, "53", count );
      return sb;
   }

   // Writes one 54 line per item row with an accepted model and counts it under 54; every written
   // item also registers its product for 75 and 88.
   private StringBuffer getRegistro54( TreeMap counter, List registros54 )
   {
      StringBuffer sb = new StringBuffer();
      long count = 0L;
      for (Object o : registros54) {
         Registro54 vo = (Registro54) o;
         if (validarModeloDocFiscal( vo.getCodigoModeloDocFiscal() )) {
            sb.append( "54" );
            if ((vo.getCnpj() == null) || (vo.getCnpj().isEmpty())) {
               sb.append( getFormatedNumero( Integer.valueOf( 0 ), 0, 14 ) );
            } else {
               sb.append( getFormatedNumero( Long.valueOf( getClearString( vo.getCnpj() ) ), 0, 14 ) );
            }
            sb.append( getFormatedNumero( Integer.valueOf( Integer.parseInt( vo.getCodigoModeloDocFiscal() ) ), 0, 2 ) );
            sb.append( getFormatedString( vo.getSerie(), 3 ) );
            sb.append( getFormatedNumero( vo.getNrNota(), 0, 6 ) );
            sb.append( getFormatedString( getClearString( vo.getCfop() ), 4 ) );
            // An incidence code of four or more characters keeps only the characters at positions
            // 1 to 3, so 0102 becomes 102. A shorter code is written as it is, without padding,
            // and the value must not be null.
            String incIcms = vo.getIncidenciaIcms();
            if (incIcms.trim().length() >= 4) {
               incIcms = incIcms.substring( 1, 4 );
            }
            sb.append( incIcms );
            sb.append( getFormatedNumero( vo.getNumeroItem(), 0, 3 ) );
            // The product field is the cleared string form of getProduto, cut to 14 characters.
            sb.append( getFormatedString( getClearString( vo.getProduto().toString() ), 14 ) );
            // Quantity uses 3 decimals over 8 integer places; product value, discount, ICMS base,
            // ST base and IPI use 2 decimals over 10.
            sb.append( getFormatedNumero( vo.getQuantidade(), 3, 8 ) );
            sb.append( getFormatedNumero( vo.getValorProduto(), 2, 10 ) );
            sb.append( getFormatedNumero( vo.getValorDesconto(), 2, 10 ) );
            sb.append( getFormatedNumero( vo.getValorIcmsTributado(), 2, 10 ) );
            sb.append( getFormatedNumero( vo.getValorBaseCalcIcmsSt(), 2, 10 ) );
            sb.append( getFormatedNumero( vo.getValorIpi(), 2, 10 ) );
            sb.append( getFormatedNumero( vo.getAliquotaIcms(), 2, 2 ) );
            sb.append( getFinalLine() );
            addProduto( vo.getProduto() );
            count += 1L;
         }
      }
      putCount( counter, "54", count );
      return sb;
   }

   // Builds one 54 line for a single extra charge; the caller must already have set numeroItem.
   // Quantity, product value and the remaining numeric columns are zero, and the charge amount
   // sits in the column after the product value. Each written line adds 1 to 54, so these lines
   // share the total with item lines.
   private StringBuffer getRegistro54Opcional( TreeMap counter, Registro54Opcional vo, Double valor )
   {
      StringBuffer sb = new StringBuffer();
      if (validarModeloDocFiscal( vo.getCodigoModeloDocFiscal() )) {
         sb.append( "54" );
         if ((vo.getCnpj() == null) || (vo.getCnpj().isEmpty())) {
            sb.append( getFormatedNumero( Integer.valueOf( 0 ), 0, 14 ) );
         } else {
            sb.append( getFormatedNumero( Long.valueOf( getClearString( vo.getCnpj() ) ), 0, 14 ) );
         }
         sb.append( getFormatedNumero( Integer.valueOf( Integer.parseInt( vo.getCodigoModeloDocFiscal() ) ), 0, 2 ) );
         sb.append( getFormatedString( vo.getSerie(), 3 ) );
         sb.append( getFormatedNumero( vo.getNrNota(), 0, 6 ) );
         sb.append( getFormatedString( getClearString( vo.getCfop() ), 4 ) );
         // The incidence field is left as three blanks, and the product field below as fourteen.
         sb.append( getFormatedString( "", 3 ) );
         sb.append( getFormatedNumero( vo.getNumeroItem(), 0, 3 ) );
         sb.append( getFormatedString( "", 14 ) );
         sb.append( getFormatedNumero( Integer.valueOf( 0 ), 3, 8 ) );
         sb.append( getFormatedNumero( Integer.valueOf( 0 ), 2, 10 ) );
         sb.append( getFormatedNumero( valor, 2, 10 ) );
         sb.append( getFormatedNumero( Integer.valueOf( 0 ), 2, 10 ) );
         sb.append( getFormatedNumero( Integer.valueOf( 0 ), 2, 10 ) );
         sb.append( getFormatedNumero( Integer.valueOf( 0 ), 2, 10 ) );
         sb.append( getFormatedNumero( Integer.valueOf( 0 ), 2, 2 ) );
         sb.append( getFinalLine() );
         putCount( counter, "54", 1L );
      }
      return sb;
   }

   // Writes the daily summaries first and the 61R product totals after them, counting both under
   // 61. A summary line has 28 blanks after the type, then date, model, series, two blanks and the
   // first and last note numbers of its group.
   private StringBuffer getRegistro61( TreeMap counter, List registros61, List registros61R )
   {
      StringBuffer sb = new StringBuffer();
      long count = 0L;
      for (Object o : registros61) {
         Registro61 vo = (Registro61) o;
         sb.append( "61" );
         sb.append( getFormatedString( "", 28 ) );
         sb.append( DateUtil.dateToStr( vo.getDataEmissao(), "yyyyMMdd" ) );
         sb.append( getFormatedNumero( Integer.valueOf( Integer.parseInt( vo.getModeloDocFiscal() ) ), 0, 2 ) );
         sb.append( getFormatedString( vo.getSerie(), 3 ) );
         sb.append( getFormatedString( "", 2 ) );
         sb.append( getFormatedNumero( vo.getNumInicial(), 0, 6 ) );
         sb.append( getFormatedNumero( vo.getNumFinal(), 0, 6 ) );
         sb.append( getFormatedNumero( vo.getValorTotal(), 2, 11 ) );
         sb.append( getFormatedNumero( vo.getValorBCIcms(), 2, 11 ) );
         sb.append( getFormatedNumero( vo.getValorIcms(), 2, 10 ) );
         sb.append( getFormatedNumero( vo.getValorIcmsIsento(), 2, 11 ) );
         sb.append( getFormatedNumero( vo.getValorIcmsOutras(), 2, 11 ) );
         sb.append( getFormatedNumero( vo.getAliquotaIcms(), 2, 2 ) );
         sb.append( getFormatedString( "", 1 ) );
         sb.append( getFinalLine() );
         count += 1L;
      }
      for (Object o : registros61R) {
         Registro61R vo = (Registro61R) o;
         sb.append( "61" );
         sb.append( "R" );
         // 61R lines carry only month and year, taken from the dataFinal that listarReg61R put
         // into every row; a dataFinal in March yields 03 followed by the four-digit year.
         sb.append( DateUtil.dateToStr( vo.getPeriodo(), "MMyyyy" ) );
         sb.append( getFormatedString( vo.getCodProduto(), 14 ) );
         sb.append( getFormatedNumero( vo.getQuantidadeTotal(), 3, 10 ) );
         sb.append( getFormatedNumero( vo.getValorTotal(), 2, 14 ) );
         sb.append( getFormatedNumero( vo.getValorBCIcms(), 2, 14 ) );
         sb.append( getFormatedNumero( vo.getAliquotaIcms(), 2, 2 ) );
         sb.append( getFormatedString( "", 54 ) );
         sb.append( getFinalLine() );
         count += 1L;
      }
      putCount( counter, "61", count );
      return sb;
   }

   // Writes one 70 line per CT-e row, with no model filter. The cleared CNPJ must parse as a Long,
   // and the freight type is written as its own single digit.
   private StringBuffer getRegistro70Proprio( TreeMap counter, List registros70 ) throws ExceptionService
   {
      StringBuffer sb = new StringBuffer();
      long count = 0L;
      for (Object o : registros70) {
         Registro70 vo = (Registro70) o;
         sb.append( "70" );
         sb.append( getFormatedNumero( Long.valueOf( getClearString( vo.getCnpj() ) ), 0, 14 ) );
         sb.append( getFormatedString( getClearString( vo.getInscEst() ), 14 ) );
         sb.append( DateUtil.dateToStr( vo.getDataMovimento(), "yyyyMMdd" ) );
         sb.append( getFormatedString( vo.getUf(), 2 ) );
         sb.append( getFormatedNumero( Integer.valueOf( Integer.parseInt( vo.getCodigoModeloDocFiscal() ) ), 0, 2 ) );
         sb.append( getFormatedString( vo.getSerie(), 3 ) );
         sb.append( getFormatedNumero( vo.getNrNota(), 0, 6 ) );
         sb.append( getFormatedString( getClearString( vo.getCfop() ), 4 ) );
         sb.append( getFormatedNumero( vo.getValorTotal(), 2, 11 ) );
         sb.append( getFormatedNumero( vo.getValorIcmsTributado(), 2, 12 ) );
         sb.append( getFormatedNumero( vo.getValorIcms(), 2, 12 ) );
         sb.append( getFormatedNumero( vo.getValorIcmsIsento(), 2, 12 ) );
         sb.append( getFormatedNumero( vo.getValorIcmsOutros(), 2, 12 ) );
         // tipoFrete is formatted as it is; listarReg70Proprio leaves it unset when the query
         // returns null.
         sb.append( getFormatedNumero( vo.getTipoFrete(), 0, 1 ) );
         sb.append( getSituacaoDocumento( vo.getSituacaoDoc() ) );
         sb.append( getFinalLine() );
         count += 1L;
      }
      putCount( counter, "70", count );
      return sb;
   }

   // Uses the same layout as getRegistro70Proprio, except that the freight indicator is mapped
   // instead of copied.
   private StringBuffer getRegistro70Terceiros( TreeMap counter, List registros70 ) throws ExceptionService
   {
      StringBuffer sb = new StringBuffer();
      long count = 0L;
      for (Object o : registros70) {
         Registro70 vo = (Registro70) o;
         sb.append( "70" );
         sb.append( getFormatedNumero( Long.valueOf( getClearString( vo.getCnpj() ) ), 0, 14 ) );
         sb.append( getFormatedString( getClearString( vo.getInscEst() ), 14 ) );
         sb.append( DateUtil.dateToStr( vo.getDataMovimento(), "yyyyMMdd" ) );
         sb.append( getFormatedString( vo.getUf(), 2 ) );
         sb.append( getFormatedNumero( Integer.valueOf( Integer.parseInt( vo.getCodigoModeloDocFiscal() ) ), 0, 2 ) );
         sb.append( getFormatedString( vo.getSerie(), 3 ) );
         sb.append( getFormatedNumero( vo.getNrNota(), 0, 6 ) );
         sb.append( getFormatedString( getClearString( vo.getCfop() ), 4 ) );
         sb.append( getFormatedNumero( vo.getValorTotal(), 2, 11 ) );
         sb.append( getFormatedNumero( vo.getValorIcmsTributado(), 2, 12 ) );
         sb.append( getFormatedNumero( vo.getValorIcms(), 2, 12 ) );
         sb.append( getFormatedNumero( vo.getValorIcmsIsento(), 2, 12 ) );
         sb.append( getFormatedNumero( vo.getValorIcmsOutros(), 2, 12 ) );
         // fretePorConta 1 is written as 2, 0 as 1, and null or any other value as 0.
         if ((vo.getTipoFrete() != null) && (vo.getTipoFrete().shortValue() == 1)) {
            sb.append( "2" );
         } else if ((vo.getTipoFrete() != null) && (vo.getTipoFrete().shortValue() == 0)) {
            sb.append( "1" );
         } else {
            sb.append( "0" );
         }
         sb.append( getSituacaoDocumento( vo.getSituacaoDoc() ) );
         sb.append( getFinalLine() );
         count += 1L;
      }
      putCount( counter, "70", count );
      return sb;
   }

   // Writes one 71 line per fiscal document carried by a CTRC: the CT-e identity set by
   // listarReg71CTeCTRC, then the party and note data chosen by getDocFiscaisRegistro71, ending
   // with 12 blanks. Each CNPJ must parse as a Long after getClearString.
   private StringBuffer getRegistro71( TreeMap counter, List registros71 )
   {
      StringBuffer sb = new StringBuffer();
      long count = 0L;
      for (Object o : registros71) {
         Registro71 vo = (Registro71) o;
         sb.append( "71" );
         sb.append( getFormatedNumero( Long.valueOf( getClearString( vo.getCnpj() ) ), 0, 14 ) );
         sb.append( getFormatedString( getClearString( vo.getInscEst() ), 14 ) );
         sb.append( DateUtil.dateToStr( vo.getDataEmissao(), "yyyyMMdd" ) );
         sb.append( getFormatedString( vo.getUf(), 2 ) );
         sb.append( getFormatedNumero( Integer.valueOf( Integer.parseInt( vo.getCodigoModeloDocFiscal() ) ), 0, 2 ) );
         sb.append( getFormatedString( vo.getSerieCTe(), 3 ) );
         sb.append( getFormatedNumero( vo.getNrCTe(), 0, 6 ) );
         sb.append( getFormatedString( vo.getUfRemetenteDestinatario(), 2 ) );
         sb.append( getFormatedNumero( Long.valueOf( getClearString( vo.getCnpjRemetente() ) ), 0, 14 ) );
         sb.append( getFormatedString( getClearString( vo.getInscEstRemetente() ), 14 ) );
         sb.append( DateUtil.dateToStr( vo.getDataEmissaoNotaFiscal(), "yyyyMMdd" ) );
         sb.append( getFormatedNumero( Integer.valueOf( Integer.parseInt( vo.getCodigoModeloDocFiscalNotaFiscal() ) ), 0, 2 ) );
         sb.append( getFormatedString( vo.getSerieNotaFiscal(), 3 ) );
         sb.append( getFormatedNumero( vo.getNrNotaFiscal(), 0, 6 ) );
         sb.append( getFormatedNumero( vo.getValorTotalNotaFiscal(), 2, 12 ) );
         sb.append( getFormatedString( "", 12 ) );
         sb.append( getFinalLine() );
         count += 1L;
      }
      putCount( counter, "71", count );
      return sb;
   }

   // Each balance becomes one 74 line dated with the inventory date. It holds product id, quantity
   // with 3 decimals, value with 2 decimals, the posse code, owner CNPJ, registration, UF and 45
   // blanks. The product is also registered for 75 and 88.
   private StringBuffer getRegistro74Proprios( TreeMap counter, Date data, short codigoPosse, String cnpj, String inscEstadual, String sigla, List produtos) throws ExceptionService
   {
      StringBuffer sb = new StringBuffer();
      long count = 0L;
      for (Object o : produtos) {
         SaldoEstoqueGeral s = (SaldoEstoqueGeral) o;
         StringBuilder provLine = new StringBuilder();
         provLine.append( "74" );
         provLine.append( DateUtil.dateToStr( data, "yyyyMMdd" ) );
         provLine.append( getFormatedString( getClearString( s.getProduto().getIdentificador().toString() ), 14 ) );
         provLine.append( getFormatedNumero( s.getQuantidade(), 3, 10 ) );
         provLine.append( getFormatedNumero( s.getValor(), 2, 11 ) );
         // The short posse code is appended as its decimal digits, one character for the codes 1
         // to 3 passed by the callers.
         provLine.append( codigoPosse );
         provLine.append( getFormatedString( getClearString( cnpj ), 14 ) );
         provLine.append( getFormatedString( getClearString( inscEstadual ), 14 ) );
         provLine.append( getFormatedString( sigla, 2 ) );
         provLine.append( getFormatedString( "", 45 ) );
         provLine.append( getFinalLine() );
         sb.append( provLine.toString() );
         addProduto( s.getProduto() );
         count += 1L;
      }
      putCount( counter, "74", count );
      return sb;
   }

   // Uses the same layout as getRegistro74Proprios, but the balance holds only a product id, so
   // the Produto is loaded by primary key for addProduto; that means one lookup per balance row.
   private StringBuffer getRegistro74Terceiros( TreeMap counter, Date data, short codigoPosse, String cnpj, String inscEstadual, String sigla, List<SaldoEstoqueGeralTerceiros> saldos) throws ExceptionService
   {
      StringBuffer sb = new StringBuffer();
      long count = 0L;
      for (Object o : saldos) {
         SaldoEstoqueGeralTerceiros s = (SaldoEstoqueGeralTerceiros) o;
         StringBuilder provLine = new StringBuilder();
         provLine.append( "74" );
         provLine.append( DateUtil.dateToStr( data, "yyyyMMdd" ) );
         provLine.append( getFormatedString( getClearString( s.getIdProduto().toString() ), 14 ) );
         provLine.append( getFormatedNumero( s.getQuantidade(), 3, 10 ) );
         provLine.append( getFormatedNumero( s.getValorTotal(), 2, 11 ) );
         provLine.append( codigoPosse );
         provLine.append( getFormatedString( getClearString( cnpj ), 14 ) );
         provLine.append( getFormatedString( getClearString( inscEstadual ), 14 ) );
         provLine.append( getFormatedString( sigla, 2 ) );
         provLine.append( getFormatedString( "", 45 ) );
         provLine.append( getFinalLine() );
         sb.append( provLine.toString() );
         addProduto( (Produto) CoreService.simpleFindByPrimaryKey( CoreDAOFactory.getInstance().getProdutoDAO(), s.getIdProduto() ) );
         count += 1L;
      }
      putCount( counter, "74", count );
      return sb;
   }

   // Writes one 75 line per product collected in produtos, all with the same period dates. It runs
   // after 54, 61 and 74 so that the set is complete.
   private StringBuffer getRegistro75( TreeMap counter, Date dataInicial, Date dataFinal )
   {
      StringBuffer sb = new StringBuffer();
      long count = 0L;
      for (Object o : produtos) {
         Produto pr = (Produto) o;
         sb.append( "75" );
         sb.append( DateUtil.dateToStr( dataInicial, "yyyyMMdd" ) );
         sb.append( DateUtil.dateToStr( dataFinal, "yyyyMMdd" ) );
         sb.append( getFormatedString( getClearString( pr.getIdentificador().toString() ), 14 ) );
         // A missing NCM is written as 8 blanks and a missing ICMS ST table value as zero, while
         // the unit of measure is read without a null check.
         if (pr.getNcm() != null) {
            sb.append( getFormatedString( getClearString( pr.getNcm().getCodigo() ), 8 ) );
         } else {
            sb.append( getFormatedString( "", 8 ) );
         }
         sb.append( getFormatedString( pr.getNome(), 53 ) );
         sb.append( getFormatedString( pr.getUnidadeMedida().getSigla(), 6 ) );
         sb.append( getFormatedNumero( pr.getAliquotaIpi(), 2, 3 ) );
         sb.append( getFormatedNumero( pr.getAliquotaIcms(), 2, 2 ) );
         sb.append( getFormatedNumero( pr.getReducaoBaseCalcIcms(), 2, 3 ) );
         if (pr.getValorTabICMSST() != null) {
            sb.append( getFormatedNumero( pr.getValorTabICMSST(), 2, 11 ) );
         } else {
            sb.append( getFormatedNumero( Integer.valueOf( 0 ), 2, 11 ) );
         }
         sb.append( getFinalLine() );
         count += 1L;
      }
      putCount( counter, "75", count );
      return sb;
   }

   // Returns a copy of the counter without zero or null totals and adds key 99 holding their sum.
   // For 10=1, 11=1, 50=120, 51=0 and 75=40 the result has 10, 11, 50 and 75 with 99=162. That sum
   // does not yet include the 90 lines themselves.
   private TreeMap filterHashMaior0( TreeMap counter )
   {
      TreeMap h = new TreeMap();
      Set keys = counter.keySet();
      Long soma = Long.valueOf( 0L );
      for (Object o : keys) {
         Long value = (Long) counter.get( o );
         if ((value != null) && (value.longValue() > 0L)) {
            h.put( o, value );
            soma = Long.valueOf( soma.longValue() + value.longValue() );
         }
      }
      h.put( "99", soma );
      return h;
   }

   // Splits the record totals into groups of at most 9 types, one group per registro 90 line
   private List getObjetos( TreeMap m )
   {
      // Walks the sorted keys with i as the index of the group being filled, and opens a new group
      // once the current one holds 9 entries; 12 keys give groups of 9 and 3. The first group also
      // holds 10 and 11, which getRegistro90 skips, and the last holds 99.
      LinkedList t = new LinkedList();
      Set keys = m.keySet();
      int i = 0;
      for (Object o : keys) {
         TreeMap tm = null;
         // Only the very first key creates a group here; later groups come from the size check
         // below.
         if (t.isEmpty()) {
            tm = new TreeMap();
            t.add( tm );
         }
         tm = (TreeMap) t.get( i );
         if (tm.size() == 9) {
            i++;
            tm = new TreeMap();
            t.add( tm );
         }
         tm.put( o, m.get( o ) );
      }
      return t;
   }

   // Writes one 90 line per group from getObjetos. Each line has the company CNPJ and
   // registration, up to 9 pairs of type code and 8-place count, blanks for the unused width, and
   // finally the number of 90 lines.
   private StringBuffer getRegistro90( TreeMap counter, Empresa empresa )
   {
      TreeMap filter = filterHashMaior0( counter );
      List t = getObjetos( filter );
      // The grand total under 99 is raised by the number of 90 lines, so the trailer counts
      // itself; with 162 records and one group, 99 becomes 163.
      filter.put( "99", Long.valueOf( ((Long) filter.get( "99" )).longValue() + t.size() ) );
      StringBuffer b = new StringBuffer();
      for (int i = 0; i < t.size(); i++) {
         // 95 characters are reserved for the totals. Each pair takes 10, the two-character code
         // plus 8 places, and whatever remains is written as blanks, so nine pairs use 90 and
         // leave 5.
         int brancos = 95;
         b.append( "90" );
         b.append( getFormatedNumero( Long.valueOf( getClearString( empresa.getPessoa().getComplemento().getCnpj() ) ), 0, 14 ) );
         b.append( getFormatedString( getClearString( empresa.getPessoa().getComplemento().getInscEst() ), 14 ) );
         Set keys = ((TreeMap) t.get( i )).keySet();
         List a = new ArrayList( keys );
         for (Object o1 : a) {
            // Types 10 and 11 are grouped but never listed, so the first 90 line shows up to two
            // fewer totals than its group holds.
            if ((!o1.toString().equals( "10" )) && (!o1.toString().equals( "11" ))) {
               if (brancos - 10 < 0) {
                  break;
               }
               brancos -= 10;
               // Values are read from filter instead of the group, so 99 carries the adjusted
               // total; each listed key is then removed from filter.
               Long value = (Long) filter.get( o1 );
               b.append( o1.toString() );
               b.append( getFormatedNumero( value, 0, 8 ) );
               filter.remove( o1 );
            }
         }
         b.append( getFormatedString( "", brancos ) );
         // The count of 90 lines closes every 90 line.
         b.append( t.size() );
         b.append( "\r\n" );
      }
      return b;
   }

   // Every numeric field in the file passes through ContatoFormatUtil.formataNumero with the given
   // decimal and integer places, and then through ToolString.refina.
   public String getFormatedNumero( Number numero, int numCasasDecimais, int numCasasInteiras )
   {
      return ToolString.refina( ContatoFormatUtil.formataNumero( numero, numCasasDecimais, numCasasInteiras ) );
   }

   public String getFormatedDate( Date data )
   {
      return DateUtil.dateToStr( data, "yyyyMMdd" );
   }

   // Every record line ends with CR LF, the same separator getRegistro90 writes directly.
   private String getFinalLine()
   {
      return "\r\n";
   }

   // Null becomes an empty string. Text longer than numeroCasas is cut, so ABCDEFG at width 3
   // gives ABC, and shorter text is handed to ToolString.completaEspacos with the width.
   public String getFormatedString( String st, int numeroCasas )
   {
      if (st == null) {
         st = "";
      }
      if (st.length() > numeroCasas) {
         return st.substring( 0, numeroCasas );
      }
      return ToolString.completaEspacos( st, numeroCasas );
   }

   // CNPJ, registration, CEP, CFOP and code values pass through ToolString.refina here before they
   // are parsed or formatted.
   private String getClearString( String st )
   {
      return ToolString.refina( st );
   }

   // Maps situation codes to the one-character status written in 50, 51, 53 and 70 lines: 00, 06
   // and 08 give N, 02 gives S, 01 and 07 give E, 03 gives X, 04 gives 2, and the INU code of
   // voided numbers gives 4. Any other code throws ExceptionService, and a null code throws
   // NullPointerException.
   private String getSituacaoDocumento( String codigo ) throws ExceptionService
   {
      if ((codigo.equals( "00" )) || (codigo.equals( "06" )) || (codigo.equals( "08" ))) {
         return "N";
      }
      if (codigo.equals( "02" )) {
         return "S";
      }
      if ((codigo.equals( "01" )) || (codigo.equals( "07" ))) {
         return "E";
      }
      if (codigo.equals( "03" )) {
         return "X";
      }
      if (codigo.equals( "04" )) {
         return "2";
      }
      if (codigo.equals( "INU" )) {
         return "4";
      }
      throw new ExceptionService( "Código de documento inválido para o sintegra. Código " + codigo );
   }

   // Loads own-stock balances at the inventory date through SaldoEstoqueUtilities. The company is
   // passed as both company arguments, with the TIPO_SALDO_QTQ_MAIOR_0 quantity option and the
   // own-stock centre type; the first two arguments are null.
   private List<SaldoEstoqueGeral> getSaldosProprios( Date dataFinal, Empresa empresa ) throws ExceptionDatabase, ExceptionService
   {
      return SaldoEstoqueUtilities.findSaldoProdutoLista( null, null, dataFinal, empresa, empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null );
   }

   // Loads third-party balances for one stock type through the third-party stock DAO, passing the
   // movement types listed in listNaoTipoMovimento.
   private List<SaldoEstoqueGeralTerceiros> getSaldosTerceiros( Date dataFinal, Empresa empresa, Integer tipoEstoque, List<TipoMovimento> listNaoTipoMovimento ) throws ExceptionDatabase
   {
      List<SaldoEstoqueGeralTerceiros> l1 = CoreDAOFactory.getInstance().getDAOEstoqueTerceiros().findSaldoProdutoMaior0Terceiros( dataFinal, empresa, tipoEstoque, listNaoTipoMovimento );
      return l1;
   }

   // Adds count to the total for a record type, starting from zero when the key is absent. A zero
   // count still creates the key, which filterHashMaior0 later drops.
   private void putCount( TreeMap counter, String string, long count )
   {
      Long qtd = (Long) counter.get( string );
      if (qtd == null) {
         qtd = Long.valueOf( 0L );
      }
      qtd = Long.valueOf( qtd.longValue() + count );
      counter.put( string, qtd );
   }

   // Loads one NotaFiscalPropria by identificador from the shared session; uniqueResult returns
   // null when nothing matches and throws when more than one row matches.
   public NotaFiscalPropria findNota( Long identificador )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q = "from NotaFiscalPropria n where n.identificador = :idNota";
      Query query = s.createQuery( q ).setLong( "idNota", identificador.longValue() );
      return (NotaFiscalPropria) query.uniqueResult();
   }

   // Adds the product unless one with the same identificador is already present. Comparing ids
   // lets two Produto objects for the same record count once, at the cost of scanning the whole
   // set on each call.
   private void addProduto( Produto produto )
   {
      boolean achou = false;
      for (Object o : produtos) {
         Produto p = (Produto) o;
         if (p.getIdentificador().longValue() == produto.getIdentificador().longValue()) {
            achou = true;
            break;
         }
      }
      if (!achou) {
         produtos.add( produto );
      }
   }

   // Id-based variant used by listarReg61R: when the id is new, the Produto is loaded by HQL
   // before it is added, so each distinct product costs one query.
   private void addProduto( Long idProduto )
   {
      boolean achou = false;
      for (Object o : produtos) {
         Produto p = (Produto) o;
         if (p.getIdentificador().longValue() == idProduto.longValue()) {
            achou = true;
            break;
         }
      }
      if (!achou) {
         Produto produto = findProduto( idProduto.longValue() );
         produtos.add( produto );
      }
   }

   // Loads a Produto by identificador from the shared session and returns null when none exists.
   private Produto findProduto( Long idProduto )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String query = "from Produto p where p.identificador = :idProduto";
      Query q = s.createQuery( query );
      q.setLong( "idProduto", idProduto.longValue() );
      return (Produto) q.uniqueResult();
   }

   // Accepts models 1, 4 and 6 with or without a leading zero, plus 21, 22 and 55. Any other
   // model, such as 02 or 57, makes the 50, 51, 53 and 54 builders skip the row, and a null mod
   // throws NullPointerException.
   private boolean validarModeloDocFiscal( String mod )
   {
      if ((!mod.equalsIgnoreCase( "1" )) && (!mod.equalsIgnoreCase( "01" )) && (!mod.equalsIgnoreCase( "4" )) && (!mod.equalsIgnoreCase( "04" )) && (!mod.equalsIgnoreCase( "6" )) && (!mod.equalsIgnoreCase( "06" )) && (!mod.equals( "21" )) && (!mod.equals( "22" )) && (!mod.equals( "55" ))) {
         return false;
      }
      return true;
   }

   // Groups issued notes of models 01, 04, 06, 21, 22 and 55 in the period by customer data, date,
   // series, number, model, CFOP, ICMS rate and situation, so a note with two CFOPs or two rates
   // yields two 50 rows. Amounts are summed from the notes' livrosFiscais, and rows are ordered by
   // CFOP and then by date.
   private List listarReg50Proprio( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select new selverio.service.impl.sintegra.Registro50(  n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, n.unidadeFatCliente.pessoa.complemento.inscEst, n.dataEmissaoNota, n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla, n.modeloDocFiscal.codigo, n.serie, n.numeroNota,l.cfop.codigo,sum(l.valorTotal),sum(l.valorIcmsTributado),sum(l.valorIcms),sum(l.valorIcmsIsento),sum(l.valorIcmsOutros),l.aliquotaIcms,n.situacaoDocumento.codigo) from NotaFiscalPropria n  inner join n.livrosFiscais l where  n.empresa = :empresa  and n.dataEmissaoNota between :dataIn and :dataFim  and (n.modeloDocFiscal.codigo = :cod1  or n.modeloDocFiscal.codigo = :cod2  or n.modeloDocFiscal.codigo = :cod3  or n.modeloDocFiscal.codigo = :cod4  or n.modeloDocFiscal.codigo = :cod5  or n.modeloDocFiscal.codigo = :cod6)  group by  n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, n.unidadeFatCliente.pessoa.complemento.inscEst, n.dataEmissaoNota, n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla, n.serie, n.numeroNota, n.modeloDocFiscal.codigo,  l.cfop.codigo, l.aliquotaIcms, n.situacaoDocumento.codigo order by  l.cfop.codigo, n.dataEmissaoNota";

      List l = s.createQuery( q1 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).setString( "cod1", "01" ).setString( "cod2", "04" ).setString( "cod3", "06" ).setString( "cod4", "21" ).setString( "cod5", "22" ).setString( "cod6", "55" ).list();

      return l;
   }

   // Applies the same grouping to received notes, using the supplier's data and the entry date
   // instead of the issue date.
   private List listarReg50Terceiros( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select new selverio.service.impl.sintegra.Registro50( n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, n.dataEntrada, n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla, n.modeloDocFiscal.codigo, n.serie, n.numeroNota,l.cfop.codigo,sum(l.valorTotal),sum(l.valorIcmsTributado),sum(l.valorIcms),sum(l.valorIcmsIsento),sum(l.valorIcmsOutros),l.aliquotaIcms,n.situacaoDocumento.codigo) from NotaFiscalTerceiros n  inner join n.livrosFiscais l where  n.empresa = :empresa  and n.dataEntrada between :dataIn and :dataFim and (n.modeloDocFiscal.codigo = :cod1  or n.modeloDocFiscal.codigo = :cod2  or n.modeloDocFiscal.codigo = :cod3  or n.modeloDocFiscal.codigo = :cod4  or n.modeloDocFiscal.codigo = :cod5  or n.modeloDocFiscal.codigo = :cod6)  group by  n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, n.dataEntrada, n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla, n.serie, n.numeroNota, n.modeloDocFiscal.codigo,  l.cfop.codigo, l.aliquotaIcms, n.situacaoDocumento.codigo order by l.cfop.codigo, n.dataEntrada";

      List l = s.createQuery( q1 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).setString( "cod1", "01" ).setString( "cod2", "04" ).setString( "cod3", "06" ).setString( "cod4", "21" ).setString( "cod5", "22" ).setString( "cod6", "55" ).list();

      return l;
   }

   // Turns NFe number voidings with status 102 registered in the period into one 50 row per voided
   // number; the range 10 to 12 yields rows 10, 11 and 12, and a single-number range yields one
   // row.
   private List listarReg50Inutilizacoes( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select n.numeroInicial as numeroInicial, n.numeroFinal as numeroFinal, n.dataCadastro as dataCadastro, n.modeloDocFiscal.codigo as modeloDocFiscal, n.serie as serie from InutilizacaoNumeracaoNFe n  where  n.empresa = :empresa  and n.dataCadastro between :dataIn and :dataFim  and n.status = 102";

      List l = s.createQuery( q1 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).setResultTransformer( AliasToEntityMapResultTransformer.INSTANCE ).list();

      // The voidings are copied into new Registro50 objects so that they pass through the same
      // getRegistro50 path as real notes.
      List dados = new ArrayList();
      for (Object o : l) {
         HashMap h = (HashMap) o;
         Integer numeroInicial = (Integer) h.get( "numeroInicial" );
         Integer numeroFinal = (Integer) h.get( "numeroFinal" );
         Date dataEmissao = (Date) h.get( "dataCadastro" );
         String modeloDocFiscal = (String) h.get( "modeloDocFiscal" );
         String serie = (String) h.get( "serie" );
         // The equal-number branch builds the same record as one pass of the loop below, and a
         // range whose start exceeds its end yields no rows.
         if (numeroInicial.equals( numeroFinal )) {
            Registro50 r = new Registro50();
            r.setNrNota( numeroInicial );
            r.setSerie( serie );
            r.setDataMovimento( dataEmissao );
            // INU is the situation code that getSituacaoDocumento maps to 4; every amount is zero
            // and the CFOP is 0000.
            r.setSituacaoDoc( "INU" );
            r.setCodigoModeloDocFiscal( modeloDocFiscal );
            r.setAliquotaIcms( Double.valueOf( 0.0D ) );
            r.setCfop( "0000" );
            r.setCnpj( "00000000000000" );
            r.setInscEst( "" );
            r.setUf( "" );
            r.setValorIcms( Double.valueOf( 0.0D ) );
            r.setValorIcmsIsento( Double.valueOf( 0.0D ) );
            r.setValorIcmsOutra( Double.valueOf( 0.0D ) );
            r.setValorIcmsTributado( Double.valueOf( 0.0D ) );
            r.setValorTotal( Double.valueOf( 0.0D ) );
            dados.add( r );
         } else {
            for (int i = numeroInicial.intValue(); i <= numeroFinal.intValue(); i++) {
               Registro50 r = new Registro50();
               r.setNrNota( Integer.valueOf( i ) );
               r.setSerie( serie );
               r.setDataMovimento( dataEmissao );
               r.setSituacaoDoc( "INU" );
               r.setCodigoModeloDocFiscal( modeloDocFiscal );
               r.setAliquotaIcms( Double.valueOf( 0.0D ) );
               r.setCfop( "0000" );
               r.setCnpj( "00000000000000" );
               r.setInscEst( "" );
               r.setUf( "" );
               r.setValorIcms( Double.valueOf( 0.0D ) );
               r.setValorIcmsIsento( Double.valueOf( 0.0D ) );
               r.setValorIcmsOutra( Double.valueOf( 0.0D ) );
               r.setValorIcmsTributado( Double.valueOf( 0.0D ) );
               r.setValorTotal( Double.valueOf( 0.0D ) );
               dados.add( r );
            }
         }
      }
      return dados;
   }

   // Sums IPI as industry plus commerce IPI per issued note and CFOP, with no model filter;
   // getRegistro51 later drops rows with no IPI or a rejected model.
   private List listarReg51Proprio( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select new selverio.service.impl.sintegra.Registro51( n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, n.unidadeFatCliente.pessoa.complemento.inscEst, n.dataEmissaoNota, n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla,n.serie,n.numeroNota,l.cfop.codigo,sum(l.valorTotal),sum(l.valorIpiIndustria+l.valorIpiComercio),sum(l.valorIpiIsento),sum(l.valorIpiOutros),n.situacaoDocumento.codigo, n.modeloDocFiscal.codigo) from NotaFiscalPropria n  inner join n.livrosFiscais l where n.empresa = :empresa and n.dataEmissaoNota between :dataIn and :dataFim group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, n.unidadeFatCliente.pessoa.complemento.inscEst,n.dataEmissaoNota,n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla,n.numeroNota, l.cfop.codigo,n.serie,n.situacaoDocumento.codigo,n.modeloDocFiscal.codigo order by  l.cfop.codigo, n.dataEmissaoNota";

      List l = s.createQuery( q1 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).list();

      return l;
   }

   // Received-note counterpart that uses supplier data and the entry date.
   private List listarReg51Terceiros( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select new selverio.service.impl.sintegra.Registro51( n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, n.dataEntrada, n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,n.serie,n.numeroNota,l.cfop.codigo,sum(l.valorTotal),sum(l.valorIpiIndustria+l.valorIpiComercio),sum(l.valorIpiIsento),sum(l.valorIpiOutros),n.situacaoDocumento.codigo, n.modeloDocFiscal.codigo) from NotaFiscalTerceiros n  inner join n.livrosFiscais l where n.empresa = :empresa and n.dataEntrada between :dataIn and :dataFim group by n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst,n.dataEntrada,n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,n.numeroNota, l.cfop.codigo,n.serie,n.situacaoDocumento.codigo,n.modeloDocFiscal.codigo order by  l.cfop.codigo, n.dataEntrada";

      List l = s.createQuery( q1 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).list();

      return l;
   }

   // Sums the ICMS ST base and value per note and CFOP; the third sum adds zero for every row, so
   // that constructor argument is always zero. The note identificador is part of the grouping,
   // which keeps notes with equal numbers apart.
   private List listarReg53Proprio( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select new selverio.service.impl.sintegra.Registro53( n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, n.unidadeFatCliente.pessoa.complemento.inscEst, n.dataEmissaoNota, n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla,n.modeloDocFiscal.codigo,n.serie,n.numeroNota,l.cfop.codigo,sum(l.valorBCIcmsSt),sum(l.valorIcmsSt),sum(0d+0d+0d),n.situacaoDocumento.codigo,n.identificador) from NotaFiscalPropria n  inner join n.livrosFiscais l where n.empresa = :empresa and n.dataEmissaoNota between :dataIn and :dataFim group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, n.unidadeFatCliente.pessoa.complemento.inscEst,n.dataEmissaoNota,n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla,n.numeroNota, l.cfop.codigo,n.modeloDocFiscal.codigo,n.serie,n.situacaoDocumento.codigo, n.identificador order by  l.cfop.codigo, n.dataEmissaoNota";

      List l = s.createQuery( q1 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).list();

      return l;
   }

   // Received-note counterpart that uses supplier data and the entry date.
   private List listarReg53Terceiros( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select new selverio.service.impl.sintegra.Registro53( n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, n.dataEntrada, n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,n.modeloDocFiscal.codigo,n.serie,n.numeroNota,l.cfop.codigo,sum(l.valorBCIcmsSt),sum(l.valorIcmsSt),sum(0d+0d+0d),n.situacaoDocumento.codigo,n.identificador) from NotaFiscalTerceiros n  inner join n.livrosFiscais l where n.empresa = :empresa and n.dataEntrada between :dataIn and :dataFim group by n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst,n.dataEntrada,n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,n.numeroNota, l.cfop.codigo,n.modeloDocFiscal.codigo,n.serie,n.situacaoDocumento.codigo, n.identificador order by  l.cfop.codigo, n.dataEntrada";

      List l = s.createQuery( q1 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).list();

      return l;
   }

   // Returns one row per item and fiscal-book line of issued notes, skipping situations 02, 03 and
   // 04, ordered by note number and item. When ToolMethods.isEquals finds somarIpiOutros equal to
   // 1, the IPI column also includes vrIpiObservacao.
   private List listarReg54Proprios( Empresa empresa, Date dataInicial, Date dataFinal, Short somarIpiOutros )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q2 =
      "select new  selverio.service.impl.sintegra.Registro54(n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, n.modeloDocFiscal.codigo, n.serie, n.numeroNota, il.cfop.codigo, i.incidenciaIcms.codigo, i.incidenciaIcms.codigo, i.numeroItem, i.produto.identificador, i.quantidadeTotal, i.vrProduto + i.vrServico, i.valorDesconto, il.vrIcmsTributado, il.vrBcCalculoIcmsSt,";

      if (ToolMethods.isEquals( somarIpiOutros, Short.valueOf( (short) 1 ) )) {
         q2 = q2 + " il.vrIpiIndustria + il.vrIpiComercio + il.vrIpiObservacao,";
      } else {
         q2 = q2 + " il.vrIpiIndustria + il.vrIpiComercio,";
      }
      q2 = q2 + " il.aliquotaIcms, i.valorFrete, i.valorDespAcessoria, i.vrSeguro, il.vrPis, il.vrCofins) from NotaFiscalPropria n inner join n.itensNotaPropria i inner join i.itemNotaLivroFiscal il where n.empresa = :empresa  and n.dataEmissaoNota between :dataIn and :dataFim and (n.situacaoDocumento.codigo <> :cancelado       and n.situacaoDocumento.codigo <> :canceladoExt       and n.situacaoDocumento.codigo <> :denegada) order by n.numeroNota, i.numeroItem";

      List l = s.createQuery( q2 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).setString( "cancelado", "02" ).setString( "canceladoExt", "03" ).setString( "denegada", "04" ).list();

      return l;
   }

   // Returns received-note items limited by the query to models 01, 04, 26 and 55, with the same
   // IPI choice as listarReg54Proprios; situations are not filtered here.
   private List listarReg54Terceiros( Empresa empresa, Date dataInicial, Date dataFinal, Short somarIpiOutros )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q2 =
      "select new  selverio.service.impl.sintegra.Registro54( n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, n.modeloDocFiscal.codigo, n.serie, n.numeroNota, il.cfop.codigo, i.incidenciaIcms.codigo, i.incidenciaIcms.codigo, i.numeroItem, i.produto.identificador, i.quantidadeTotal, i.vrProduto + i.vrServico, i.valorDesconto, il.vrIcmsTributado, il.vrBcCalculoIcmsSt,";

      if (ToolMethods.isEquals( somarIpiOutros, Short.valueOf( (short) 1 ) )) {
         q2 = q2 + " il.vrIpiIndustria + il.vrIpiComercio + il.vrIpiObservacao,";
      } else {
         q2 = q2 + " il.vrIpiIndustria + il.vrIpiComercio,";
      }
      q2 = q2 + " il.aliquotaIcms, i.valorFrete, i.valorDespAcessoria, i.vrSeguro, il.vrPis, il.vrCofins) from NotaFiscalTerceiros n inner join n.itemNotaTerceiros i inner join i.itemNotaLivroFiscal il where n.empresa = :empresa  and n.dataEntrada between :dataIn and :dataFim " +
      " and (n.modeloDocFiscal.codigo = :cod1  or n.modeloDocFiscal.codigo = :cod2  or n.modeloDocFiscal.codigo = :cod3  or n.modeloDocFiscal.codigo = :cod5) ";

      q2 = q2 + " order by n.numeroNota, i.numeroItem";

      List l = s.createQuery( q2 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).setString( "cod1", "01" ).setString( "cod2", "04" ).setString( "cod3", "26" ).setString( "cod5", "55" ).list();

      return l;
   }

   // Groups issued-note items by note and CFOP, summing frete, despesas acessorias, seguro and PIS
   // plus COFINS. It keeps only models with geraLivroFiscal 1, items with at least one positive
   // charge, and situations other than 02, 03 and 04.
   private List listarReg54ProprioOpcional( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q2 =
      "select new  selverio.service.impl.sintegra.Registro54Opcional( n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, n.modeloDocFiscal.codigo, n.serie, n.numeroNota, i.itemNotaLivroFiscal.cfop.codigo, sum(i.valorFrete), sum(i.valorDespAcessoria), sum(i.vrSeguro),  sum(i.itemNotaLivroFiscal.vrPis + i.itemNotaLivroFiscal.vrCofins)) from NotaFiscalPropria n inner join n.itensNotaPropria i  where n.empresa = :empresa  and n.dataEmissaoNota between :dataIn and :dataFim and n.modeloDocFiscal.geraLivroFiscal = :sim and ( i.valorFrete > 0 or i.valorDespAcessoria >0 or  i.vrSeguro > 0 or i.itemNotaLivroFiscal.vrPis + i.itemNotaLivroFiscal.vrCofins > 0) and (n.situacaoDocumento.codigo <> :cancelado       and n.situacaoDocumento.codigo <> :canceladoExt       and n.situacaoDocumento.codigo <> :denegada) group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj,  n.modeloDocFiscal.codigo, n.serie, n.numeroNota, i.itemNotaLivroFiscal.cfop.codigo";

      List l = s.createQuery( q2 ).setShort( "sim", (short) 1 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).setString( "cancelado", "02" ).setString( "canceladoExt", "03" ).setString( "denegada", "04" ).list();

      return l;
   }

   // Applies the same grouping to received notes, without the situation filter.
   private List listarReg54TerceirosOpcional( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q2 =
      "select new  selverio.service.impl.sintegra.Registro54Opcional( n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, n.modeloDocFiscal.codigo, n.serie, n.numeroNota, i.itemNotaLivroFiscal.cfop.codigo, sum(i.valorFrete), sum(i.valorDespAcessoria), sum(i.vrSeguro),  sum(i.itemNotaLivroFiscal.vrPis + i.itemNotaLivroFiscal.vrCofins)) from NotaFiscalTerceiros n inner join n.itemNotaTerceiros i  where n.empresa = :empresa  and n.dataEntrada between :dataIn and :dataFim and ( i.valorFrete > 0 or i.valorDespAcessoria >0 or  i.vrSeguro > 0 or i.itemNotaLivroFiscal.vrPis + i.itemNotaLivroFiscal.vrCofins> 0) and n.modeloDocFiscal.geraLivroFiscal = :sim group by  n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,  n.modeloDocFiscal.codigo, n.serie, n.numeroNota, i.itemNotaLivroFiscal.cfop.codigo";

      List l = s.createQuery( q2 ).setShort( "sim", (short) 1 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).list();

      return l;
   }

   // Summarises issued notes of models 02, 13, 14, 15 and 16 per day, model, series and ICMS rate,
   // excluding situations 02, 03 and 04. The lowest and highest note numbers of each group form
   // its range.
   private List listarReg61( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select new selverio.service.impl.sintegra.Registro61( n.dataEmissaoNota, n.modeloDocFiscal.codigo, n.serie, min(n.numeroNota), max(n.numeroNota), sum(l.valorTotal), sum(l.valorIcmsTributado), sum(l.valorIcms), sum(l.valorIcmsIsento), sum(l.valorIcmsOutros), l.aliquotaIcms)  from NotaFiscalPropria n  inner join n.livrosFiscais l where n.empresa = :empresa  and n.dataEmissaoNota between :dataIn and :dataFim  and (n.modeloDocFiscal.codigo  = :cod1 or n.modeloDocFiscal.codigo  = :cod2 or n.modeloDocFiscal.codigo  = :cod3 or n.modeloDocFiscal.codigo  = :cod4 or n.modeloDocFiscal.codigo  = :cod5) and n.situacaoDocumento.codigo <> :sit1 and n.situacaoDocumento.codigo <> :sit2 and n.situacaoDocumento.codigo <> :sit3 group by  n.dataEmissaoNota, n.modeloDocFiscal.codigo, n.serie, l.aliquotaIcms order by  n.dataEmissaoNota";

      List l = s.createQuery( q1 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).setString( "cod1", "02" ).setString( "cod2", "13" ).setString( "cod3", "14" ).setString( "cod4", "15" ).setString( "cod5", "16" ).setString( "sit1", "02" ).setString( "sit2", "03" ).setString( "sit3", "04" ).list();

      return l;
   }

   private void appendReg88EAN( TreeMap counter, PrintWriter p )
   {
      StringBuilder sb = new StringBuilder();
      sb.append( getRegistro88EAN( counter ) );
      p.append( sb.toString() );
   }

   // Writes one 88 line per collected product that has at least one bar code, using only the first
   // one; products without bar codes are neither written nor counted.
   private StringBuffer getRegistro88EAN( TreeMap counter )
   {
      StringBuffer sb = new StringBuffer();
      long count = 0L;
      for (Object o : produtos) {
         Produto pr = (Produto) o;
         if ((pr.getCodigoBarras() != null) && (pr.getCodigoBarras().size() > 0)) {
            sb.append( "88" );
            sb.append( "EAN" );
            sb.append( "EAN13" );
            sb.append( getFormatedString( getClearString( pr.getIdentificador().toString() ), 14 ) );
            sb.append( getFormatedString( pr.getNome(), 53 ) );
            sb.append( getFormatedString( pr.getUnidadeMedida().getSigla(), 6 ) );
            sb.append( getFormatedString( pr.getCodigoBarras().get( 0 ).getCodigoBarras(), 14 ) );
            sb.append( getFormatedString( "", 32 ) );
            sb.append( getFinalLine() );
            count += 1L;
         }
      }
      putCount( counter, "88", count );
      return sb;
   }

   // Reads the company's CT-e issued in the period, comparing only the date part of dataEmissao,
   // and maps each distinct row into a Registro70. The left join on livrosFiscais gives one row
   // per distinct CFOP, and a CT-e with no book line still appears, with a null CFOP.
   private List listarReg70Proprio( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select distinct  c.modeloDocFiscal.codigo as COD_MODELO_DOC_FISCAL, c.situacaoDocumento.codigo as COD_SITUACAO_DOCUMENTO, c.clienteTomador.cliente.pessoa.complemento.inscEst as INSC_EST, c.clienteTomador.cliente.pessoa.complemento.cnpj as CNPJ, c.clienteTomador.cliente.pessoa.endereco.cidade.uf.sigla as SIGLA_UF, c.serie as SERIE, c.numero as NUMERO_CTE, c.dataEmissao as DATA_EMISSAO, c.indicadorTipoFrete as TIPO_FRETE, c.cteVlrImpostos.vrReceber as VALOR_TOTAL, c.cteVlrImpostos.baseCalcIcms as BC_ICMS, c.cteVlrImpostos.vrIcms as VR_ICMS, c.cteVlrImpostos.vrIcmsIsento as VR_ICMS_ISENTO, c.cteVlrImpostos.vrIcmsOutros as VR_ICMS_OUTROS, lv.cfop.codigo as CFOP from Cte c  left join c.tipoCte tc left join c.livrosFiscais lv where  cast(c.dataEmissao as date) between :dataIn and :dataFim and c.empresa=:empresa";

      Query q = s.createQuery( q1 );
      q.setDate( "dataIn", dataInicial );
      q.setDate( "dataFim", dataFinal );
      q.setEntity( "empresa", empresa );
      q.setResultTransformer( AliasToEntityMapResultTransformer.INSTANCE );
      List ret = q.list();
      List toRet = new ArrayList();
      for (Object o : ret) {
         HashMap h = (HashMap) o;
         Registro70 r = new Registro70();
         r.setCnpj( (String) h.get( "CNPJ" ) );
         r.setInscEst( (String) h.get( "INSC_EST" ) );
         r.setDataMovimento( (Date) h.get( "DATA_EMISSAO" ) );
         r.setUf( (String) h.get( "SIGLA_UF" ) );
         r.setCodigoModeloDocFiscal( (String) h.get( "COD_MODELO_DOC_FISCAL" ) );
         r.setSerie( (String) h.get( "SERIE" ) );
         // NUMERO_CTE comes back as a Long and is narrowed with intValue to fill the Integer
         // number of Registro70.
         r.setNrNota( Integer.valueOf( ((Long) h.get( "NUMERO_CTE" )).intValue() ) );
         r.setCfop( (String) h.get( "CFOP" ) );
         r.setValorTotal( (Double) h.get( "VALOR_TOTAL" ) );
         r.setBcIcms( (Double) h.get( "BC_ICMS" ) );
         r.setValorIcms( (Double) h.get( "VR_ICMS" ) );
         r.setValorIcmsIsento( (Double) h.get( "VR_ICMS_ISENTO" ) );
         r.setValorIcmsOutros( (Double) h.get( "VR_ICMS_OUTROS" ) );
         // tipoFrete is copied only when the query returned a value; otherwise it is left unset.
         if ((Short) h.get( "TIPO_FRETE" ) != null) {
            r.setTipoFrete( (Short) h.get( "TIPO_FRETE" ) );
         }
         r.setSituacaoDoc( (String) h.get( "COD_SITUACAO_DOCUMENTO" ) );
         toRet.add( r );
      }
      return toRet;
   }

   // Returns received transport notes of models 07, 08, 09, 10, 11 and 57, summed per note and
   // CFOP. The left join on tipoFrete keeps notes without a freight type and passes a null
   // fretePorConta, which getRegistro70Terceiros writes as 0.
   private List listarReg70Terceiros( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select new selverio.service.impl.sintegra.Registro70( n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,n.unidadeFatFornecedor.pessoa.complemento.inscEst,n.dataEntrada,n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,n.modeloDocFiscal.codigo,n.serie,n.numeroNota,l.cfop.codigo,sum(l.valorTotal),sum(l.valorIcmsTributado),sum(l.valorIcms),sum(l.valorIcmsIsento),sum(l.valorIcmsOutros),n.situacaoDocumento.codigo, t.fretePorConta) from  NotaFiscalTerceiros n  left join n.tipoFrete t inner join n.livrosFiscais l where n.empresa = :empresa and n.dataEntrada between :dataIn and :dataFim and (n.modeloDocFiscal.codigo = :codModDocFiscal1 or       n.modeloDocFiscal.codigo = :codModDocFiscal2 or       n.modeloDocFiscal.codigo = :codModDocFiscal3 or       n.modeloDocFiscal.codigo = :codModDocFiscal4 or       n.modeloDocFiscal.codigo = :codModDocFiscal5 or       n.modeloDocFiscal.codigo = :codModDocFiscal6 )";

      q1 = q1 + " group by n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,n.unidadeFatFornecedor.pessoa.complemento.inscEst,n.dataEntrada,n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,n.numeroNota,n.modeloDocFiscal.codigo,l.cfop.codigo,n.serie,n.situacaoDocumento.codigo,t.fretePorConta";

      Query q = s.createQuery( q1 );
      q.setDate( "dataIn", dataInicial );
      q.setDate( "dataFim", dataFinal );
      q.setEntity( "empresa", empresa );
      q.setString( "codModDocFiscal1", "07" );
      q.setString( "codModDocFiscal2", "08" );
      q.setString( "codModDocFiscal3", "09" );
      q.setString( "codModDocFiscal4", "10" );
      q.setString( "codModDocFiscal5", "11" );
      q.setString( "codModDocFiscal6", "57" );
      List lista = q.list();

      return lista;
   }

   // Finds each CTRC with its CT-e issued in the period and expands it into one Registro71 per
   // fiscal document from getDocFiscaisRegistro71, copying the CT-e header fields into each. A
   // CTRC with three documents yields three rows, and one with none yields nothing; one extra
   // query runs per CTRC.
   private List listarReg71CTeCTRC( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select distinct  ct.identificador as ID_CTRC, c.clienteTomador.cliente.pessoa.complemento.cnpj as CNPJ, c.clienteTomador.cliente.pessoa.complemento.inscEst as INSC_EST, c.dataEmissao as DATA_EMISSAO, c.clienteTomador.cliente.pessoa.endereco.cidade.uf.sigla as SIGLA_UF, c.modeloDocFiscal.codigo as COD_MODELO_DOC_FISCAL, c.serie as SERIE, c.numero as NUMERO_CTE from Ctrc ct  inner join ct.cte c where  cast(c.dataEmissao as date) between :dataIn and :dataFim and c.empresa=:empresa";

      Query q = s.createQuery( q1 );
      q.setDate( "dataIn", dataInicial );
      q.setDate( "dataFim", dataFinal );
      q.setEntity( "empresa", empresa );
      q.setResultTransformer( AliasToEntityMapResultTransformer.INSTANCE );
      List ret = q.list();
      List toRet = new ArrayList();
      for (Object o : ret) {
         HashMap h = (HashMap) o;
         Long idCTRC = (Long) h.get( "ID_CTRC" );
         List docFiscais = getDocFiscaisRegistro71( idCTRC );
         for (Object ob : docFiscais) {
            Registro71 r = (Registro71) ob;
            r.setCnpj( (String) h.get( "CNPJ" ) );
            r.setInscEst( (String) h.get( "INSC_EST" ) );
            r.setDataEmissao( (Date) h.get( "DATA_EMISSAO" ) );
            r.setUf( (String) h.get( "SIGLA_UF" ) );
            r.setCodigoModeloDocFiscal( (String) h.get( "COD_MODELO_DOC_FISCAL" ) );
            r.setSerieCTe( (String) h.get( "SERIE" ) );
            r.setNrCTe( (Long) h.get( "NUMERO_CTE" ) );
            toRet.add( r );
         }
      }
      return toRet;
   }

   // Loads the documents carried by one CTRC. When either the sender CNPJ or the sender
   // registration is null, the recipient's CNPJ, registration and municipality are used instead,
   // so a row never mixes data from the two parties.
   private List getDocFiscaisRegistro71( Long idCTRC )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select distinct  ct.numeroDoc as NUMERO_NOTA, ct.serie as SERIE_NOTA, ct.dataEmissao as DATA_EMISSAO_NOTA, ct.codModeloDocFiscal as MODELO_DOC_FISCAL, ct.vrTotal as VALOR_TOTAL, ct.ctrcCargaTransportada.cnpjRemetente as CNPJ_REMETENTE, ct.ctrcCargaTransportada.cnpjDestinatario as CNPJ_DESTINATARIO, ct.ctrcCargaTransportada.inscEstRemetente as INSC_EST_REMETENTE, ct.ctrcCargaTransportada.inscEstDestinatario as INSC_EST_DESTINATARIO, ct.ctrcCargaTransportada.codMunOrigem as COD_MUN_REMETENTE, ct.ctrcCargaTransportada.codMunDestinatario as COD_MUN_DESTINATARIO from CtrcDocumentosFiscais ct  where  ct.ctrcCargaTransportada.ctrc.identificador = :idCTRC";

      Query q = s.createQuery( q1 );
      q.setLong( "idCTRC", idCTRC.longValue() );
      q.setResultTransformer( AliasToEntityMapResultTransformer.INSTANCE );
      List lista = q.list();
      List docFiscais = new ArrayList();
      for (Object o : lista) {
         HashMap h = (HashMap) o;
         Registro71 r = new Registro71();
         r.setNrNotaFiscal( (Long) h.get( "NUMERO_NOTA" ) );
         r.setSerieNotaFiscal( (String) h.get( "SERIE_NOTA" ) );
         r.setDataEmissaoNotaFiscal( (Date) h.get( "DATA_EMISSAO_NOTA" ) );
         // The model arrives as a Short and becomes its decimal string, so 1 becomes the text 1
         // without a leading zero.
         r.setCodigoModeloDocFiscalNotaFiscal( ((Short) h.get( "MODELO_DOC_FISCAL" )).toString() );
         r.setValorTotalNotaFiscal( (Double) h.get( "VALOR_TOTAL" ) );
         if (((String) h.get( "CNPJ_REMETENTE" ) == null) || ((String) h.get( "INSC_EST_REMETENTE" ) == null)) {
            r.setCnpjRemetente( (String) h.get( "CNPJ_DESTINATARIO" ) );
            r.setInscEstRemetente( (String) h.get( "INSC_EST_DESTINATARIO" ) );
            r.setUfRemetenteDestinatario( getUFRemetenteDestinatarioNF( (String) h.get( "COD_MUN_DESTINATARIO" ) ) );
         } else {
            r.setCnpjRemetente( (String) h.get( "CNPJ_REMETENTE" ) );
            r.setInscEstRemetente( (String) h.get( "INSC_EST_REMETENTE" ) );
            r.setUfRemetenteDestinatario( getUFRemetenteDestinatarioNF( (String) h.get( "COD_MUN_REMETENTE" ) ) );
         }
         docFiscais.add( r );
      }
      return docFiscais;
   }

   // Takes the first two characters of the municipality code as the state code and looks up the
   // UnidadeFederativa with that codIbge; code 1234567 is looked up as 12. The code needs at least
   // two characters, and an unmatched code returns null, which getFormatedString turns into an
   // empty string.
   private String getUFRemetenteDestinatarioNF( String codMunicipio )
   {
      String codUF = codMunicipio.substring( 0, 2 );
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 = " select ct.sigla from UnidadeFederativa ct  where  ct.codIbge = :codigo";
      Query q = s.createQuery( q1 );
      q.setString( "codigo", codUF );
      String sigla = (String) q.uniqueResult();
      return sigla;
   }

   // Loads the company by primary key and checks its first telephone because getRegistro11 parses
   // it; either failure stops generation before the file is opened.
   private Empresa getEmpresa( Long identificadorEmpresa ) throws ExceptionService
   {
      Empresa emp = (Empresa) CoreService.simpleFindByPrimaryKey( CoreDAOFactory.getInstance().getDAOEmpresa(), identificadorEmpresa );
      if (emp == null) {
         throw new ExceptionService( "Nenhuma empresa encontrada pelo cnpj: " + identificadorEmpresa );
      }
      if ((emp.getPessoa().getComplemento().getFone1() == null) || (emp.getPessoa().getComplemento().getFone1().isEmpty())) {
         throw new ExceptionService( "Primeiro cadastre um telefone para a empresa logada!" );
      }
      return emp;
   }

   // Builds the same summary as listarReg61 for NFCe, casting numero to int for the minimum and
   // maximum. Afterwards, each series that is a whole number is rewritten without leading zeros,
   // so 001 becomes 1.
   private List listarReg61NFCe( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select new selverio.service.impl.sintegra.Registro61( n.dataEmissao, n.modeloDocFiscal.codigo, n.serie, min(cast(n.numero as int)), max(cast(n.numero as int)), sum(l.valorTotal), sum(l.valorIcmsTributado), sum(l.valorIcms), sum(l.valorIcmsIsento), sum(l.valorIcmsOutros), l.aliquotaIcms)  from NFCe n  inner join n.livrosFiscais l where n.empresa = :empresa  and n.dataEmissao between :dataIn and :dataFim  and n.situacaoDocumento.codigo <> :sit1 and n.situacaoDocumento.codigo <> :sit2 and n.situacaoDocumento.codigo <> :sit3 group by  n.dataEmissao, n.modeloDocFiscal.codigo, n.serie, l.aliquotaIcms order by  n.dataEmissao";

      List l = s.createQuery( q1 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).setString( "sit1", "02" ).setString( "sit2", "03" ).setString( "sit3", "04" ).list();
      for (Object object : l) {
         Registro61 r = (Registro61) object;
         String serie = r.getSerie();
         if (ToolString.stringIsANumberInteger( serie )) {
            Integer serieInt = new Integer( serie );
            r.setSerie( serieInt.toString() );
         }
      }
      return l;
   }

   // Totals NFCe items per product and ICMS rate in the period, excluding situations 02, 03 and
   // 04, and sets dataFinal as the period of every row. Each product is also registered in
   // produtos and is loaded from the database when it is new.
   private List listarReg61R( Empresa empresa, Date dataInicial, Date dataFinal )
   {
      Session s = CoreBdUtil.getInstance().getSession();
      String q1 =
      "select distinct i.produto.identificador as ID_PRODUTO, i.icms.aliquotaIcms as ALIQUOTA_ICMS, sum(i.quantidadeComercial) as QTDE_TOTAL, sum(i.valorTotalBruto) as VALOR_TOTAL, sum(i.icms.valorBcCalculoIcms) as VALOR_BC_ICMS, sum(i.icms.valorIcms) as VALOR_ICMS from NFCe n  inner join n.itens i where n.empresa = :empresa  and n.dataEmissao between :dataIn and :dataFim  and n.situacaoDocumento.codigo <> :sit1 and n.situacaoDocumento.codigo <> :sit2 and n.situacaoDocumento.codigo <> :sit3 group by  i.produto.identificador, i.icms.aliquotaIcms order by  i.produto.identificador";

      List lista = s.createQuery( q1 ).setDate( "dataIn", dataInicial ).setDate( "dataFim", dataFinal ).setEntity( "empresa", empresa ).setString( "sit1", "02" ).setString( "sit2", "03" ).setString( "sit3", "04" ).setResultTransformer( AliasToEntityMapResultTransformer.INSTANCE ).list();

      List<Registro61R> registros61R = new ArrayList();
      for (Object ob : lista) {
         HashMap h = (HashMap) ob;
         Long idProduto = (Long) h.get( "ID_PRODUTO" );
         Double aliquotaIcms = (Double) h.get( "ALIQUOTA_ICMS" );
         Double qtdeTotal = (Double) h.get( "QTDE_TOTAL" );
         Double valorTotal = (Double) h.get( "VALOR_TOTAL" );
         Double valorBCICMS = (Double) h.get( "VALOR_BC_ICMS" );
         Double valorICMS = (Double) h.get( "VALOR_ICMS" );
         Registro61R r = new Registro61R();
         r.setCodProduto( idProduto.toString() );
         r.setAliquotaIcms( aliquotaIcms );
         r.setQuantidadeTotal( qtdeTotal );
         r.setValorTotal( valorTotal );
         r.setValorBCIcms( valorBCICMS );
         r.setValorIcms( valorICMS );
         r.setPeriodo( dataFinal );
         registros61R.add( r );
         addProduto( idProduto );
      }
      return registros61R;
   }
}
