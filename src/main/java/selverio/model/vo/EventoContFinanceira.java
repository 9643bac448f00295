/*
 * Maps EVENTO_CONT_FINANCEIRA, a Hibernate entity that links one Evento to an Empresa and to a
 * list of PlanoContaEvento rows held through join table eve_ct_fin_ct. The unique ID_EVENTO column
 * allows at most one such row per Evento. The list belongs to this entity: every operation
 * cascades to it and elements removed from it are deleted as orphans. A @Version timestamp guards
 * against concurrent updates, and equality depends on the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "EVENTO_CONT_FINANCEIRA")
@QueryClassFinder(name = "EventoContFinanceira")
@DinamycReportClass(name = "Evento Cont. Financeira")
public class EventoContFinanceira implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Evento evento;
	/**
	 * Starts as an empty list so entries can be added to a new instance right away.
	 */
	private List<PlanoContaEvento> planosContaEvento = new ArrayList<PlanoContaEvento>();

	@Id
	@Column(name = "ID_EVENTO_CONT_FINANCEIRA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EVENTO_CONT_FINANCEIRA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EVENTO_CONT_FINANCEIRA_EMP")
	public Empresa getEmpresa() {
		// Lazy proxy; ID_EMPRESA is NOT NULL, so the Empresa must be set before saving.
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		// Set and checked by Hibernate for optimistic locking, which also fills this NOT NULL
		// column on insert; an update based on a stale value fails instead of overwriting.
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(targetEntity = Evento.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_EVENTO", nullable = false, unique = true)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "evento", name = "Evento") )
	@DinamycReportMethods(name = "Evento")
	@ForeignKey(name = "FK_EVENTO_CONT_FINANCEIRA_EVEN")
	public Evento getEvento() {
		// Eager and unique: the Evento loads together with this entity, which lets toString read
		// it after the session closes, and two rows cannot reference the same Evento.
		return evento;
	}

	public void setEvento(Evento evento) {
		this.evento = evento;
	}

	@OneToMany(targetEntity = PlanoContaEvento.class, fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinTable(name = "eve_ct_fin_ct", joinColumns = { @JoinColumn(name = "id_evento_cont_financeira") }, inverseJoinColumns = { @JoinColumn(name = "id_plano_conta_evento") })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Plano Conta Eventos")
	@ForeignKey(name = "FK_EVE_CT_FIN_CT_EVENTO", inverseName = "FK_EVE_CT_FIN_CT_PLANO")
	public List<PlanoContaEvento> getPlanosContaEvento() {
		// Hibernate swaps in its own tracking collection when the entity is loaded or saved, so
		// add and remove through the returned instance: removed elements are deleted on flush, and
		// replacing the list on a managed entity through setPlanosContaEvento can make Hibernate
		// reject the flush because the delete-orphan collection is no longer referenced.
		return planosContaEvento;
	}

	public void setPlanosContaEvento(List<PlanoContaEvento> planosContaEvento) {
		this.planosContaEvento = planosContaEvento;
	}

	@Override
	public String toString() {
		// Uses the linked Evento's description, so evento must be set before this is called.
		return this.evento.getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EventoContFinanceira))
			return false;
		EventoContFinanceira castOther = (EventoContFinanceira) other;
		// An argument without an identificador never equals anything, including this same unsaved
		// instance; otherwise equality is decided by the ids alone.
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Seeds 17 and 37: id 7 gives 636 and a null id gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
