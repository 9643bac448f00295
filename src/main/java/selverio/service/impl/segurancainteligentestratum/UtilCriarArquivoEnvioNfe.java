/*
 * Builds one tracking request from a list of NF-e notes. The first note supplies the origin
 * address, vehicle plate, trailers and emission date, and each note in the list adds one
 * destination. The vehicle plate and emission date are used to look up a ConjuntoTransportador
 * through the DAO, and the driver is filled only when that lookup returns a result. The weight of
 * each destination is the sum of the net weights of its note's volumes. The CT-e builder, by
 * contrast, takes only the first quantity.
 */
package selverio.service.impl.segurancainteligentestratum;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.ConjuntoTransportador;
import selverio.tools.DateUtil;

import nfe.versao400.model.TNFe;
import nfe.versao400.model.TNfeProc;
import nfe.versao400.model.TVeiculo;

import segurancainteligentestratum.model.tracking;
import segurancainteligentestratum.model.tracking_request;
import segurancainteligentestratum.model.tracking_request_destinations_attributes;

class UtilCriarArquivoEnvioNfe {

	/**
	 * The list must not be empty, because every header field reads get(0). The notes are assumed
	 * to share the first note's issuer and vehicle, since only the first note is read for those
	 * fields.
	 */
	static tracking criarArquivoEnvioNfe(List<TNfeProc> listatNotaNfe, String authToken, String clientId) {
		
		tracking rastreamento = new tracking();		
		// The first note's dhEmi is converted with the pattern "yyyy-MM-dd" before the lookup, so
		// the transport set is matched by plate and that date.
		ConjuntoTransportador conjuntoTransportador = pesquisarConjuntoTransportador(listatNotaNfe.get(0).getNFe().getInfNFe().getTransp().getVeicTransp().getPlaca(), DateUtil.strToDate(listatNotaNfe.get(0).getNFe().getInfNFe().getIde().getDhEmi(),"yyyy-MM-dd"));
		
		tracking_request requisicao = new tracking_request();
		
		requisicao.setAuth_token(authToken);
		requisicao.setClient_id(clientId);
		requisicao.setOrigin_district(listatNotaNfe.get(0).getNFe().getInfNFe().getEmit().getEnderEmit().getXBairro());
		requisicao.setOrigin_address_complement(listatNotaNfe.get(0).getNFe().getInfNFe().getEmit().getEnderEmit().getXCpl());
		requisicao.setOrigin_state(listatNotaNfe.get(0).getNFe().getInfNFe().getEmit().getEnderEmit().getUF().value());
		requisicao.setOrigin_city_name(listatNotaNfe.get(0).getNFe().getInfNFe().getEmit().getEnderEmit().getXMun());
		requisicao.setOrigin_address(listatNotaNfe.get(0).getNFe().getInfNFe().getEmit().getEnderEmit().getXLgr() + ", " + 
        listatNotaNfe.get(0).getNFe().getInfNFe().getEmit().getEnderEmit().getNro());
		requisicao.setOrigin_name(listatNotaNfe.get(0).getNFe().getInfNFe().getEmit().getXNome());
		// As in the CT-e builder, origin date, travel id and route are empty strings, and the
		// request type and cargo text are fixed.
		requisicao.setOrigin_date(""); 
		requisicao.setTransporter(listatNotaNfe.get(0).getNFe().getInfNFe().getEmit().getXNome()); // Nome da transportadora
		requisicao.setTracking_request_type_id(Integer.valueOf("1"));
		requisicao.setMobile_tracker_number(null);
		requisicao.setMobile_equipment_id(null);		
		requisicao.setDdr("DERIVADO DE PETROLIO");
		String conjunto = "";
		// Here every trailer plate is joined, with no skipping, because the tractor plate is held
		// separately in veicTransp. Trailers [X, Y] give "X,Y", and no trailers give "".
		for(TVeiculo tc : listatNotaNfe.get(0).getNFe().getInfNFe().getTransp().getReboque()){
			if(conjunto.length() > 0){
				conjunto += ",";
			}
			conjunto += tc.getPlaca();
		}
		requisicao.setCarts(conjunto);
		requisicao.setTravel_id("");
		requisicao.setRoute("");
		// When no transport set is found, motorista is left unset. The value sent comes from the
		// CNPJ field of the driver's person complement.
		if(conjuntoTransportador != null) {
			requisicao.setMotorista(conjuntoTransportador.getMotorista().getPessoa().getComplemento().getCnpj());
		}	
		requisicao.setVeiculo(listatNotaNfe.get(0).getNFe().getInfNFe().getTransp().getVeicTransp().getPlaca());
		
		//Destinatário
		
		for(TNfeProc tNfeProc : listatNotaNfe) {
			requisicao.getTracking_request_destinations_attributes().add(preencherDestinatario(tNfeProc));						
		}		
		rastreamento.setTrancking_request(requisicao);
		
		return rastreamento;
	}

	private static tracking_request_destinations_attributes preencherDestinatario(TNfeProc tNfeProc) {
		tracking_request_destinations_attributes destinatario = new tracking_request_destinations_attributes();
		
		destinatario.setName(tNfeProc.getNFe().getInfNFe().getDest().getXNome());
		destinatario.setCity_name(tNfeProc.getNFe().getInfNFe().getDest().getEnderDest().getXMun()); // nome da cidade destino
		destinatario.setAddress(tNfeProc.getNFe().getInfNFe().getDest().getEnderDest().getXLgr() + ", " + 
				                tNfeProc.getNFe().getInfNFe().getDest().getEnderDest().getNro());
		// Latitude and longitude are sent as 0.0, and the delivery date is built exactly as in the
		// CT-e builder.
		destinatario.setLatitude(new Float("0.0"));
		destinatario.setLongitude(new Float("0.0"));
		destinatario.setState(tNfeProc.getNFe().getInfNFe().getDest().getEnderDest().getUF().value()); // estado destino
		destinatario.setZip_code(tNfeProc.getNFe().getInfNFe().getDest().getEnderDest().getCEP()); // cep destino da viagem
		
		Date data = new Date();
		data = DateUtil.nextDays(data, Double.parseDouble("3"));
		
		destinatario.setDate(DateUtil.dateToStr(data, "yyyy-MM-dd") + "T" + DateUtil.dateToStr(data, "HH:mm:ss")); // data de entrega prevista. Deve ser gerado para 3 dias.
		destinatario.setDistrict(tNfeProc.getNFe().getInfNFe().getDest().getEnderDest().getXBairro());
		
		
		// A null or empty volume list gives a weight of 0.0.
		if(tNfeProc.getNFe().getInfNFe().getTransp().getVol() != null && !tNfeProc.getNFe().getInfNFe().getTransp().getVol().isEmpty()){
			destinatario.setWeight(valorPesoCarga(tNfeProc.getNFe().getInfNFe().getTransp().getVol()));
		}
		else{
			destinatario.setWeight(new Float("0.0"));
		}			
		// The destination value is the note total vNF, parsed with new Float(String), so it must
		// be a dot-decimal string.
		destinatario.setValue(new Float(tNfeProc.getNFe().getInfNFe().getTotal().getICMSTot().getVNF()));
		destinatario.setCtrcs(""); // destino X CTe
		// The NF-e number goes into invoices, and ctrcs stays empty.
		destinatario.setInvoices(tNfeProc.getNFe().getInfNFe().getIde().getNNF());
		return destinatario;
	}
	
	/**
	 * Returns null when the DAO finds no transport set for that plate and date, which the caller
	 * checks before reading the driver.
	 */
	private static ConjuntoTransportador pesquisarConjuntoTransportador(String placa, Date dataEmissao) {	
		return CoreDAOFactory.getInstance().getDAOConjuntoTransportador().findConjuntoTranspPorPlaca(dataEmissao, placa);
	}
	
	/**
	 * Unlike the CT-e version, this adds up every volume. Net weights ["10.5", "4.5", null] give
	 * 15.0, with the null counted as 0.0.
	 */
	private static Float valorPesoCarga(List<TNFe.InfNFe.Transp.Vol> vol){
		Float pesoCarga = 0.0F;
		for (TNFe.InfNFe.Transp.Vol v : vol) {			
			if(v.getPesoL() != null){
				pesoCarga += new Float(v.getPesoL());
			}
			else{
				pesoCarga += new Float("0.0");
			}			
		}	
		return pesoCarga;
	}
}
