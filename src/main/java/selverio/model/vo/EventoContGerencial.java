/*
 * Maps one row of EVENTO_CONT_GERENCIAL, which links an Evento of an Empresa to a list of
 * PlanoContaGerencialEvento entries held through the join table eve_ct_gen_ct. JPA reads and
 * writes the state through the annotated getters and setters, so each getter's annotations define
 * its column, and the setters are what the provider calls while loading. Identity, equality and
 * hashing all rest on the generated identificador, and toString shows the description of the
 * linked Evento.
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
@Table(name = "EVENTO_CONT_GERENCIAL")
@QueryClassFinder(name="EventoContGerencial")
@DinamycReportClass(name = "Evento Cont. Gerencial")
public class EventoContGerencial implements Serializable {

	private Long identificador;
	private Empresa empresa;	
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Evento evento;
	/**
	 * Starts as an empty list so that entries can be added to a new instance before it is saved;
	 * on a loaded instance Hibernate passes its own tracked collection through the setter.
	 */
	private List<PlanoContaGerencialEvento> planosContaEvento = new ArrayList<PlanoContaGerencialEvento>();

	/**
	 * The id is drawn from the GEN_EVENTO_CONT_GERENCIAL sequence when the entity is persisted, so
	 * it stays null on a new instance until then.
	 */
	@Id
	@Column(name = "ID_EVENTO_CONT_GERENCIAL", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EVENTO_CONT_GERENCIAL")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_EVENTO_CONT_GERENCIAL_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name="Data Cadastro", field="dataCadastro")})
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Acts as the optimistic-lock version: the provider writes a new timestamp on each update, and
	 * an update made from a stale timestamp fails instead of overwriting a concurrent change.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
		
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * The unique join column allows at most one EVENTO_CONT_GERENCIAL row per Evento, and the
	 * Evento is loaded eagerly together with the row, which toString relies on.
	 */
	@ManyToOne(targetEntity = Evento.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_EVENTO", nullable = false, unique=true)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name="Evento", field="evento")})
	@DinamycReportMethods(name = "Evento")
	@ForeignKey(name="FK_EVENTO_CONT_GERENCIAL_EVE")
	public Evento getEvento() {
		return evento;
	}

	public void setEvento(Evento evento) {
		this.evento = evento;
	}
	
	/**
	 * Every operation cascades to the entries, and delete-orphan deletes an entry on flush once it
	 * is taken out of this list. On a managed instance, add or drop entries by changing this same
	 * list in place. The entries are read by a separate select on first access.
	 */
	@OneToMany(targetEntity = PlanoContaGerencialEvento.class, fetch = FetchType.LAZY,cascade=CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.ALL,org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@JoinTable(name = "eve_ct_gen_ct",joinColumns=@JoinColumn(name="id_evento_cont_gerencial"),inverseJoinColumns=@JoinColumn(name="id_plano_conta_gerencial_evento"))
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Plano Conta Eventos")
	@ForeignKey(name="FK_eve_ct_gen_ct_evento",inverseName="FK_eve_ct_gen_ct_plan")
	public List<PlanoContaGerencialEvento> getPlanosContaEvento() {
		return planosContaEvento;
	}

	public void setPlanosContaEvento(List<PlanoContaGerencialEvento> planosContaEvento) {
		this.planosContaEvento = planosContaEvento;
	}

	/**
	 * Requires evento to be set, because the description is read straight from it.
	 */
	@Override
	public String toString(){
		return evento.getDescricao();
	}
	
	/**
	 * Equal only when the other object is an EventoContGerencial whose identificador is non-null
	 * and equal to this one's. If either id is null the result is false, so unsaved instances
	 * never match by id.
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof EventoContGerencial)) {
			return false;
		}
		
		EventoContGerencial castOther = (EventoContGerencial) other;
		
		if (castOther.getIdentificador() == null){
			return false;
		}
		
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Hashes only the identificador, so every instance without one shares a single hash value, and
	 * the hash changes once persisting assigns the id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
