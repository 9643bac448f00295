/*
 * Maps table evt_os_prod_lin_prod_equip, a link row that ties one EventoOsProducaoLinhaProd to one
 * FaseProdutivaEquip. Because both sides are many-to-one, an event can be tied to several
 * equipment phases through separate rows. Neither reference cascades, so the referenced objects
 * must already be saved or be saved separately.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "evt_os_prod_lin_prod_equip")
@DinamycReportClass(name = "Evento OS Linha Producao Ativos")
public class EventoOsProdLinProdEquip implements Serializable{

	private Long identificador;
	private FaseProdutivaEquip faseProdutivaEquip;
	private EventoOsProducaoLinhaProd eventoOsLinProd;

	@Id
	@Column(name = "ID_evt_os_prod_lin_prod_equip", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_evt_os_prod_lin_prod_equip")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the JPA default eager fetch loads the FaseProdutivaEquip with
	 * every row, unlike the lazy references in the other event classes.
	 */
	@ManyToOne
	@JoinColumn(name = "id_fase_produtiva_equi")
	@DinamycReportMethods(name = "Ativo/Equipamento")
	@ForeignKey(name = "FK_EVT_OS_PROD_LIN_PROD_EQUIP_F")
	public FaseProdutivaEquip getFaseProdutivaEquip() {
		return faseProdutivaEquip;
	}

	public void setFaseProdutivaEquip(FaseProdutivaEquip faseProdutivaEquip) {
		this.faseProdutivaEquip = faseProdutivaEquip;
	}

	/**
	 * Also fetched eagerly. With no cascade set, removing this row leaves the event untouched, and
	 * the event must already exist when this row is saved.
	 */
	@ManyToOne
	@JoinColumn(name = "id_evento_os_prod_lin_prod")
	@DinamycReportMethods(name = "Evento OS Linha Produtiva")
	@ForeignKey(name = "FK_EVT_OS_PROD_LIN_PROD_EQUIP_E")
	public EventoOsProducaoLinhaProd getEventoOsLinProd() {
		return eventoOsLinProd;
	}

	public void setEventoOsLinProd(EventoOsProducaoLinhaProd eventoOsLinProd) {
		this.eventoOsLinProd = eventoOsLinProd;
	}

}
