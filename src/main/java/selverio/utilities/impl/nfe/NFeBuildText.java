/*
 * Turns placeholder labels from message templates into text taken from an issued fiscal note,
 * comparing labels without regard to case and returning an empty string for unknown labels or
 * missing inputs. getValue covers only emission date, series and number. getValueEmail adds
 * issuer, client, order, freight, payment and sender labels, then hands any other label to the
 * order utility. getValueEmailEventoNFe first gets the note from a cancellation or correction
 * event and then resolves a similar set of labels. The methods share no state, and each works on
 * its arguments alone.
 */
package selverio.utilities.impl.nfe;

import selverio.model.vo.EventoNFe;
import selverio.model.vo.EvtNFeCancelamento;
import selverio.model.vo.EvtNFeCartaCorrecao;
import selverio.model.vo.EvtNFeManifestoDest;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorlogger.TLogger;

import java.util.Date;

import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class NFeBuildText {

    private final TLogger logger = TLogger.get(getClass());
    
	/**
	 * Matches only three labels; any other label yields an empty string.
	 */
	public String getValue(String value, NotaFiscalPropria vo) {
		if(value == null || vo == null){
			return "";
		}
		
		// Removing newlines lets a label that wrapped in the template still match, e.g. "serie\n
		// np" becomes "serie np"; the other two methods do no such stripping.
		value = value.replaceAll("\n", "");
		if(value.equalsIgnoreCase("data emissao np")){
			return DateUtil.dateToStr(vo.getDataEmissaoNota());
		}
		if(value.equalsIgnoreCase("serie np")){
			// Returned unguarded, so a null series gives null here rather than an empty string.
			return vo.getSerie();
		}
		if(value.equalsIgnoreCase("numero np")){
			return (vo.getNumeroNota() != null ? vo.getNumeroNota().toString() : "");
		}
		
		return "";
	}
	
	/**
	 * Checks run in order and the first match returns. Order-based labels only return when the
	 * note has a shipment with an order; otherwise control falls through the remaining checks and
	 * ends with an empty string.
	 */
	public String getValueEmail(String value, NotaFiscalPropria vo, Usuario usuario){
		if(value == null || vo == null){
			return "";
		}
		
		if(value.equalsIgnoreCase("data emissao np")){
			return DateUtil.dateToStr(vo.getDataEmissaoNota());
		}
		if(value.equalsIgnoreCase("serie np")){
			return vo.getSerie();
		}
		if(value.equalsIgnoreCase("numero np")){
			return (vo.getNumeroNota() != null ? vo.getNumeroNota().toString() : "");
		}
		if(value.equalsIgnoreCase("chave nfe")){
			return (vo.getChaveNFE() != null ? vo.getChaveNFE() : "");
		}
		if(value.equalsIgnoreCase("nome emissor")){
			// Only the final name is null-checked; the company and its person must be present or
			// the chain throws.
			return (vo.getEmpresa().getPessoa().getNome() != null ? vo.getEmpresa().getPessoa().getNome() : "");
		}
		if(value.equalsIgnoreCase("cnpj emissor")){
			return (vo.getEmpresa().getPessoa().getComplemento().getCnpj() != null ? vo.getEmpresa().getPessoa().getComplemento().getCnpj(): "");
			}
		if(value.equalsIgnoreCase("numero pedido")){
			if(vo.getExpedicao() != null && vo.getExpedicao().getPedido() != null){
				return (vo.getExpedicao().getPedido().getNrPedidoCliente() != null ? vo.getExpedicao().getPedido().getNrPedidoCliente() : "");
			}
		}
		if(value.equalsIgnoreCase("nome cliente")){
			// Client, freight type, payment condition and, further down, representative and order
			// situation are read through unguarded chains, so each linked object must exist.
			return vo.getUnidadeFatCliente().getCliente().getPessoa().getNome();
		}
		if(value.equalsIgnoreCase("nome representante")){
			if(vo.getExpedicao() != null && vo.getExpedicao().getPedido() != null){
				return vo.getExpedicao().getPedido().getRepresentante().getPessoa().getNome();
			}
		}
		if(value.equalsIgnoreCase("tipo frete")){
			return vo.getDadosTransNfPropria().getTipoFrete().getDescricao();
		}
		if(value.equalsIgnoreCase("cond pagamento")){
			return vo.getCondicaoPagamento().getNome();
		}
		if(value.equalsIgnoreCase("situacao pedido")){
			if(vo.getExpedicao() != null && vo.getExpedicao().getPedido() != null){
				return vo.getExpedicao().getPedido().getSituacaoPedido().getDescricao();
			}
		}
		if(value.equalsIgnoreCase("data hora envio nota")){
			// Uses the current time at the moment of the call, formatted as e.g. "05/03/2024
			// 14:30:00", not any date stored on the note.
			return DateUtil.dateToStr(new Date(), "dd/MM/yyyy HH:mm:ss");
		}
		if(value.equalsIgnoreCase("usuario envio nota")){
			// With no user given, this label resolves to an empty string instead of throwing.
			if(usuario != null){
				return usuario.getUsuarioBasico().getPessoa().getNome();
			}
			return "";
		}
		if(value.equalsIgnoreCase("codigo pedido")){
			if(vo.getExpedicao() != null && vo.getExpedicao().getPedido() != null){
				return (vo.getExpedicao().getPedido().getCodigoPedido() != null ? vo.getExpedicao().getPedido().getCodigoPedido().toString() : "");
			}
		}
                
                if(value.equalsIgnoreCase("id pedido mobile")){
			if(vo.getExpedicao() != null && vo.getExpedicao().getPedido() != null){
				return (vo.getExpedicao().getPedido().getIdPedidoMobile() != null ? vo.getExpedicao().getPedido().getIdPedidoMobile().toString() : "");
			}
		}
                
                // Any label not matched above is delegated to the order utility whenever the note
                // has an order, so order-level placeholders also work in note emails.
                if(vo.getExpedicao() != null && vo.getExpedicao().getPedido() != null){
                    return CoreUtilityFactory.getUtilityPedido().getTextValue(value, vo.getExpedicao().getPedido());
                }
		
		return "";
	}
	
	
	/**
	 * Only cancellation and correction events give a note; every other event type, including
	 * recipient manifests, makes all labels resolve to an empty string.
	 */
	public String getValueEmailEventoNFe(String value, EventoNFe e){
		if(value == null || e == null){
			return "";
		}	
		NotaFiscalPropria vo = null;
		if(e instanceof EvtNFeCancelamento){
			EvtNFeCancelamento canc = (EvtNFeCancelamento) e;
			vo = canc.getNotaFiscalPropria();
		} else if(e instanceof EvtNFeCartaCorrecao){
			EvtNFeCartaCorrecao cartaCorrecao = (EvtNFeCartaCorrecao) e;
			vo = cartaCorrecao.getNotaFiscalPropria();
		} else if(e instanceof EvtNFeManifestoDest){
			vo = null;
		}
		
		// Past this point vo exists only for the two supported event types, which the "tipo
		// evento" branch relies on to always return a name.
		if(vo == null){
			return "";
		}
		
		if(value.equalsIgnoreCase("data emissao np")){
			return DateUtil.dateToStr(vo.getDataEmissaoNota());
		}
		if(value.equalsIgnoreCase("serie np")){
			return vo.getSerie();
		}
		if(value.equalsIgnoreCase("numero np")){
			return (vo.getNumeroNota() != null ? vo.getNumeroNota().toString() : "");
		}
		if(value.equalsIgnoreCase("chave nfe")){
			return (vo.getChaveNFE() != null ? vo.getChaveNFE() : "");
		}
		if(value.equalsIgnoreCase("nome emissor")){
			return (vo.getEmpresa().getPessoa().getNome() != null ? vo.getEmpresa().getPessoa().getNome() : "");
		}
		if(value.equalsIgnoreCase("cnpj emissor")){
			return (vo.getEmpresa().getPessoa().getComplemento().getCnpj() != null ? vo.getEmpresa().getPessoa().getComplemento().getCnpj(): "");
			}
		if(value.equalsIgnoreCase("numero pedido")){
			if(vo.getExpedicao() != null && vo.getExpedicao().getPedido() != null){
				return (vo.getExpedicao().getPedido().getNrPedidoCliente() != null ? vo.getExpedicao().getPedido().getNrPedidoCliente() : "");
			}
		}
		if(value.equalsIgnoreCase("nome cliente")){
			return vo.getUnidadeFatCliente().getCliente().getPessoa().getNome();
		}
		if(value.equalsIgnoreCase("nome representante")){
			if(vo.getExpedicao() != null && vo.getExpedicao().getPedido() != null){
				return vo.getExpedicao().getPedido().getRepresentante().getPessoa().getNome();
			}
		}
		if(value.equalsIgnoreCase("tipo frete")){
			return vo.getDadosTransNfPropria().getTipoFrete().getDescricao();
		}
		if(value.equalsIgnoreCase("cond pagamento")){
			return vo.getCondicaoPagamento().getNome();
		}
		if(value.equalsIgnoreCase("situacao pedido")){
			if(vo.getExpedicao() != null && vo.getExpedicao().getPedido() != null){
				return vo.getExpedicao().getPedido().getSituacaoPedido().getDescricao();
			}
		}
		
		if(value.equalsIgnoreCase("codigo pedido")){
			if(vo.getExpedicao() != null && vo.getExpedicao().getPedido() != null){
				return (vo.getExpedicao().getPedido().getCodigoPedido() != null ? vo.getExpedicao().getPedido().getCodigoPedido().toString() : "");
			}
		}
                
                if(value.equalsIgnoreCase("id pedido mobile")){
			if(vo.getExpedicao() != null && vo.getExpedicao().getPedido() != null){
				return (vo.getExpedicao().getPedido().getIdPedidoMobile() != null ? vo.getExpedicao().getPedido().getIdPedidoMobile().toString() : "");
			}
		}
                
                // The trailing else ties the next check to this one, so the send-time label is
                // tested only when the label is not "tipo evento". Unlike getValueEmail, there is
                // no sender-user label and no fallback to the order utility.
                if(value.equalsIgnoreCase("tipo evento")){
                    if(e instanceof EvtNFeCartaCorrecao) {
                        return "Carta Correção";
                    } else if(e instanceof EvtNFeCancelamento) {
                        return "Cancelamento";
                    }
		}else
                    
                if(value.equalsIgnoreCase("data hora envio nota")){
                    return DateUtil.dateToStr(new Date(), "dd/MM/yyyy HH:mm:ss");
		}
				
		return "";
	}
	
	/**
	 * Private, so getInstance is the only way to obtain an object.
	 */
	private NFeBuildText() {
		
	}

	/**
	 * Builds a fresh object on every call; nothing is cached or shared between callers.
	 */
	public static NFeBuildText getInstance() {
		return new NFeBuildText();
	}

}
