/*
 * Maps ESOC_S1020 as a JPA entity that ties a Colaborador and an EsocFechamentoFolha to two child
 * lists: EsocItemS1020 rows it owns outright and EsocPreEvento rows it only sees through their own
 * mapping. Hibernate works through the annotated getters and setters. It saves and deletes items
 * along with this row, while pre-events are persisted on their own. The sequence-assigned
 * identificador drives equals, hashCode and toString, and DATA_ATUALIZACAO is the optimistic-lock
 * version.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * ESoc S1020.
 */
@Entity
@Table(name = "ESOC_S1020")
@QueryClassFinder(name = "ESoc S1020")
@DinamycReportClass(name = "ESoc S1020")
public class ESocS1020 implements Serializable, InterfaceVOEsocial {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Both lists start empty rather than null, so a new record can be filled before saving; on
	 * load Hibernate sets its own persistent collection through the setter.
	 */
	private List<EsocItemS1020> itensS1020 = new ArrayList<EsocItemS1020>();
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private Colaborador colaborador;
	private EsocFechamentoFolha esocFechamento;

	@Id
	@Column(name = "ID_ESOC_S1020", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_S1020")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Written by Hibernate on each update and checked against the stored value, so when two
	 * sessions update the same row the later one fails.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The item's esocS1020 property owns the foreign key, so an item must point back to this
	 * record as well as sit in the list. Saves and deletes cascade to the items, and an item
	 * removed from the list is deleted.
	 */
	@OneToMany(mappedBy = "esocS1020", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens S1020")
	public List<EsocItemS1020> getItensS1020() {
		return itensS1020;
	}

	/**
	 * With delete-orphan on, Hibernate expects a managed instance to keep the same collection
	 * object; clearing and refilling the returned list avoids a dereferenced-collection error.
	 */
	public void setItensS1020(List<EsocItemS1020> itensS1020) {
		this.itensS1020 = itensS1020;
	}

	/**
	 * No cascade, and the link is owned by EsocPreEvento's esocS1210 property, so adding a
	 * pre-event here stores nothing until that property is set and the pre-event is saved.
	 */
	@OneToMany(mappedBy = "esocS1210", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	/**
	 * Lazy, as getEsocFechamento is: either getter may return a proxy that must first be read
	 * while its session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_ESOC_S1020_COLABORADOR")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocFechamentoFolha.class)
	@JoinColumn(name = "ID_ESOC_FECHAMENTO_FOLHA")
	@ForeignKey(name = "FK_ESOC_S1020_ESOC_FECHAM_FOLHA")
	@DinamycReportMethods(name = "Esoc Fechamento")
	public EsocFechamentoFolha getEsocFechamento() {
		return esocFechamento;
	}

	public void setEsocFechamento(EsocFechamentoFolha esocFechamento) {
		this.esocFechamento = esocFechamento;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "ESoc S1020: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ESocS1020)) {
			return false;
		}
		ESocS1020 castOther = (ESocS1020) other;
		// A null id on either side means identity comparison, so a saved record and an unsaved
		// copy of it are not equal even when their fields match.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash: id 7 gives 17 * 37 + 7 = 636.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
