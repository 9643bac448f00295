/*
 * Links one Colaborador to one EventoOsProducaoLinhaProd through a row of
 * colab_evt_os_prod_lin_prod with a sequence-generated id. Both sides are many-to-one, so a
 * collaborator and an event may each appear in many such rows. Without equals or hashCode
 * overrides, instances compare by identity.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
@Table(name = "colab_evt_os_prod_lin_prod")
@DinamycReportClass(name = "Colab. Evt. OS Prod. Linha Prod.")
public class ColabEvtOsProdLinhaProd implements Serializable {

	private Long identificador;
	private EventoOsProducaoLinhaProd eventoOsProducao;
	private Colaborador colaborador;

	@Id
	@Column(name = "ID_colaborador_evt_lin_prod", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_colaborador_evt_lin_prod")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	/**
	 * Eagerly fetched, so loading a row also loads its Colaborador in the same operation.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_colab_evt_os_pr_l_pr_col")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
	/**
	 * No fetch type is given, so the JPA default for many-to-one, eager, applies. No cascade is
	 * set, so the event must already be persisted when this row is saved.
	 */
	@ManyToOne
	@JoinColumn(name="id_evt_os_prod_lin_prod")
	@DinamycReportMethods(name = "Evento OS Prod.")
	@ForeignKey(name = "FK_colab_evt_os_pr_l_pr_evt")
	public EventoOsProducaoLinhaProd getEventoOsProducao() {
		return eventoOsProducao;
	}

	public void setEventoOsProducao(EventoOsProducaoLinhaProd eventoOsProducao) {
		this.eventoOsProducao = eventoOsProducao;
	}

	
}
