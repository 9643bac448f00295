/*
 * JPA entity for ESOC_S1010 that links a record to an EsocFechamentoFolha and a Colaborador. It
 * owns a cascaded list of EsocItemS1010 rows and sees EsocPreEvento rows from the inverse side.
 * All four relations load lazily, a version timestamp guards concurrent updates, and equality uses
 * the generated key.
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
 * Esoc S1010.
 */
@Entity
@Table(name = "ESOC_S1010")
@QueryClassFinder(name = "Esoc S1010")
@DinamycReportClass(name = "Esoc S1010")
public class EsocS1010 implements Serializable, InterfaceVOEsocial {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persist draws a value from GEN_ESOC_S1010; toString, equals and hashCode all read
	 * it.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Starts as an empty list so that a new instance never returns null; on load the provider puts
	 * its own collection here.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private EsocFechamentoFolha esocFechamentoFolha;
	private Colaborador colaborador;
	private List<EsocItemS1010> itensS1010 = new ArrayList<EsocItemS1010>();

	@Id
	@Column(name = "ID_ESOC_S1010", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_S1010")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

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
	 * This is the inverse side: the foreign key lives on EsocPreEvento, so adding entries here
	 * without setting their own reference stores nothing.
	 */
	@OneToMany(mappedBy = "esocS1200", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocFechamentoFolha.class)
	@JoinColumn(name = "ID_ESOC_FECHAMENTO_FOLHA")
	@ForeignKey(name = "FK_ESOC_S1010_ESOC_FECHAM_FOLHA")
	@DinamycReportMethods(name = "Esoc Fechamento Folha")
	public EsocFechamentoFolha getEsocFechamentoFolha() {
		return esocFechamentoFolha;
	}

	public void setEsocFechamentoFolha(EsocFechamentoFolha esocFechamentoFolha) {
		this.esocFechamentoFolha = esocFechamentoFolha;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_ESOC_S1010_COLABORADOR")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Also inverse, mapped by s1010 on each item, so every item must point back to this instance
	 * before saving. ALL plus DELETE_ORPHAN saves and deletes items together with this entity, and
	 * it deletes items that are dropped from the list.
	 */
	@OneToMany(mappedBy = "s1010", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens S1010")
	public List<EsocItemS1010> getItensS1010() {
		return itensS1010;
	}

	/**
	 * On a managed instance, change the existing list's contents rather than passing a new list,
	 * because Hibernate refuses to flush when an orphan-removing collection is replaced.
	 */
	public void setItensS1010(List<EsocItemS1010> itensS1010) {
		this.itensS1010 = itensS1010;
	}

	@Override
	public String toString() {
		// An instance with key 15 prints as "Esoc S1010: 15"; without a key it uses Object's
		// default text.
		return identificador == null ? super.toString() : "Esoc S1010: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocS1010)) {
			return false;
		}
		EsocS1010 castOther = (EsocS1010) other;
		// When a key is missing the result is plain reference equality, so a saved instance never
		// equals an unsaved one.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the key feeds the hash, so the collections and the version timestamp do not affect
		// it.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
