/*
 * Builds a tracking request from a single CT-e. The issuer's address becomes the origin, the first
 * road vehicle and the first driver identify the trip, the other vehicle plates form the carts
 * list, and the recipient becomes the only destination. criarArquivoEnvioCte fills the request
 * header and delegates the destination to preencherDestinatario, which calls valorPesoCarga for
 * the weight. Several fields are fixed values or empty strings, and the delivery date is computed
 * from the current time rather than taken from the document.
 */
package selverio.service.impl.segurancainteligentestratum;

import cteapplication2.model.CteProc;
import cteapplication2.model.Rodo;
import cteapplication2.model.TCTe;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import selverio.tools.DateUtil;

import segurancainteligentestratum.model.tracking;
import segurancainteligentestratum.model.tracking_request;
import segurancainteligentestratum.model.tracking_request_destinations_attributes;

public class UtilCriarArquivoEnvioCte {

	/**
	 * The CT-e must list at least one road vehicle and one driver, because the vehicle and driver
	 * are read with get(0). An empty list throws IndexOutOfBoundsException.
	 */
	static tracking criarArquivoEnvioCte(CteProc cteProc, String authToken, String clientId){
		
		tracking rastreamento = new tracking();
		tracking_request requisicao = new tracking_request();
		
		requisicao.setAuth_token(authToken);
		requisicao.setClient_id(clientId);
		requisicao.setOrigin_district(cteProc.getCTe().getInfCte().getEmit().getEnderEmit().getXBairro());
		requisicao.setOrigin_address_complement(cteProc.getCTe().getInfCte().getEmit().getEnderEmit().getXCpl());
		requisicao.setOrigin_state(cteProc.getCTe().getInfCte().getEmit().getEnderEmit().getUF().value());
		requisicao.setOrigin_city_name(cteProc.getCTe().getInfCte().getEmit().getEnderEmit().getXMun());
		requisicao.setOrigin_address(cteProc.getCTe().getInfCte().getEmit().getEnderEmit().getXLgr() + ", " + 
				                     cteProc.getCTe().getInfCte().getEmit().getEnderEmit().getNro());
		requisicao.setOrigin_name(cteProc.getCTe().getInfCte().getEmit().getXNome());
		// Origin date, travel id and route are all sent as empty strings. They are not read from
		// the CT-e.
		requisicao.setOrigin_date(""); 
		requisicao.setTransporter(cteProc.getCTe().getInfCte().getEmit().getXNome()); // Nome da transportadora
		// The request type is always 1 and the cargo description is always the same fixed text,
		// whatever the CT-e contains.
		requisicao.setTracking_request_type_id(Integer.valueOf("1"));
		requisicao.setMobile_tracker_number(null);
		requisicao.setMobile_equipment_id(null);		
		requisicao.setDdr("DERIVADO DE PETROLIO");
		String conjunto = "";
		// The first vehicle is treated as the tractor and is skipped, so only the other plates are
		// joined. For vehicles [A, B, C], A is skipped, B is appended, then ",C", which gives
		// "B,C". With a single vehicle the result is "".
		for(Rodo.Veic v : cteProc.getCTe().getInfCte().getInfCTeNorm().getInfModal().getRodo().getVeic()){
			if(conjunto.length() > 0){
				conjunto += ",";
			}
			//Passa o reboque quando houver
			if(!cteProc.getCTe().getInfCte().getInfCTeNorm().getInfModal().getRodo().getVeic().get(0).getPlaca().equals(v.getPlaca())){
			 conjunto += v.getPlaca();
			}
		}
		requisicao.setCarts(conjunto);
		requisicao.setTravel_id("");
		requisicao.setRoute("");
		// The driver is identified by the CPF of the first driver listed.
		requisicao.setMotorista(cteProc.getCTe().getInfCte().getInfCTeNorm().getInfModal().getRodo().getMoto().get(0).getCPF());
		requisicao.setVeiculo(cteProc.getCTe().getInfCte().getInfCTeNorm().getInfModal().getRodo().getVeic().get(0).getPlaca());
		
		//Destinatário
		requisicao.getTracking_request_destinations_attributes().add(preencherDestinatario(cteProc));		
		rastreamento.setTrancking_request(requisicao);
		
		return rastreamento;
	}

	private static tracking_request_destinations_attributes preencherDestinatario(CteProc cteProc) {
		tracking_request_destinations_attributes destinatario = new tracking_request_destinations_attributes();
		
		destinatario.setName(cteProc.getCTe().getInfCte().getDest().getXNome());
		destinatario.setCity_name(cteProc.getCTe().getInfCte().getDest().getEnderDest().getXMun()); // nome da cidade destino
		destinatario.setAddress(cteProc.getCTe().getInfCte().getDest().getEnderDest().getXLgr() + ", " + 
				              cteProc.getCTe().getInfCte().getDest().getEnderDest().getNro());
		// No coordinates are available, so latitude and longitude are sent as 0.0.
		destinatario.setLatitude(new Float("0.0"));
		destinatario.setLongitude(new Float("0.0"));
		destinatario.setState(cteProc.getCTe().getInfCte().getDest().getEnderDest().getUF().value()); // estado destino
		destinatario.setZip_code(cteProc.getCTe().getInfCte().getDest().getEnderDest().getCEP()); // cep destino da viagem
		
		Date data = new Date();
		// The value 3 is passed to DateUtil.nextDays, starting from the current moment, not from
		// any date in the CT-e.
		data = DateUtil.nextDays(data, Double.parseDouble("3"));
		
		// Date and time are formatted separately and joined with "T", giving the shape
		// yyyy-MM-ddTHH:mm:ss with no time zone.
		destinatario.setDate(DateUtil.dateToStr(data, "yyyy-MM-dd") + "T" + DateUtil.dateToStr(data, "HH:mm:ss")); // data de entrega prevista. Deve ser gerado para 3 dias.
		destinatario.setDistrict(cteProc.getCTe().getInfCte().getDest().getEnderDest().getXBairro());
		
		
		// A null or empty quantity list gives a weight of 0.0 instead of reaching valorPesoCarga.
		if(cteProc.getCTe().getInfCte().getInfCTeNorm().getInfCarga().getInfQ() != null && !cteProc.getCTe().getInfCte().getInfCTeNorm().getInfCarga().getInfQ().isEmpty()){
			destinatario.setWeight(valorPesoCarga(cteProc.getCTe().getInfCte().getInfCTeNorm().getInfCarga().getInfQ()));
		}
		else{
			destinatario.setWeight(new Float("0.0"));
		}			
		// vCarga is parsed with new Float(String). A value like "1500.50" works, but a comma
		// decimal throws NumberFormatException and a null throws NullPointerException.
		destinatario.setValue(new Float(cteProc.getCTe().getInfCte().getInfCTeNorm().getInfCarga().getVCarga()));
		destinatario.setCtrcs(""); // destino X CTe
		// The CT-e number goes into the invoices field, and ctrcs is left empty.
		destinatario.setInvoices(cteProc.getCTe().getInfCte().getIde().getNCT());
		return destinatario;
	}
	
	// Considera apenas a primeira quantidade de carga informada
	private static Float valorPesoCarga(List<TCTe.InfCte.InfCTeNorm.InfCarga.InfQ> infQ){
		Float pesoCarga = 0.0F;
		Iterator iterator = infQ.iterator();
		// Uses if, not while, so at most one element is read. For qCarga values ["1200.5", "300"]
		// the result is 1200.5. A null qCarga in that first element adds 0.0.
		if (iterator.hasNext()) {
			TCTe.InfCte.InfCTeNorm.InfCarga.InfQ item = (TCTe.InfCte.InfCTeNorm.InfCarga.InfQ) iterator.next();
			if(item.getQCarga() != null){
				pesoCarga += new Float(item.getQCarga());
			}
			else{
				pesoCarga += new Float("0.0");
			}			
		}	
		return pesoCarga;
	}
}
