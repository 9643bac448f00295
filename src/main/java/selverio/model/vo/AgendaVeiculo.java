/*
 * Maps one row of AGENDA_VEICULO as a JPA entity whose mapping annotations sit on the getters, so
 * the persistence provider reads and writes state through the getter/setter pairs rather than the
 * fields. Each instance must reference an Empresa and may also reference a ModeloEmail, a
 * ProcedenciaSolicitacao and a PrioridadeMarketing, alongside a description the table keeps
 * unique. Identity for equals and hashCode comes only from the sequence-generated identificador,
 * and the DATA_ATUALIZACAO timestamp serves as the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "AGENDA_VEICULO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_AGENDA_VEICULO", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Agenda Veículo")
@DinamycReportClass(name = "Agenda Veículo")
public class AgendaVeiculo implements Serializable {

	private Long identificador;
	private String descricao;	
	// The Short flags and the day count start at 0 because their columns are declared non-null, so
	// an instance saved without calling these setters still stores 0, while passing null to a
	// setter conflicts with that mapping.
	private Short enviarEmailMotorista = 0;
	private Short enviarEmailAgregado = 0;
	private ModeloEmail modeloEmail;
	private Short diasTolerancia = 0;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private ProcedenciaSolicitacao procedenciaSolicitacao;
	private PrioridadeMarketing prioridadeMarketing;

	// Placing @Id on this getter makes property access the default for the whole entity; the key
	// is drawn from the GEN_AGENDA_VEICULO sequence when the entity is persisted, so it stays null
	// until then.
	@Id
	@Column(name = "ID_AGENDA_VEICULO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_AGENDA_VEICULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "DESCRICAO", nullable = false, length = 60)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição")})
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "ENVIAR_EMAIL_MOTORISTA", nullable = false)
	@DinamycReportMethods(name = "Enviar Email Motorista")
	public Short getEnviarEmailMotorista() {
		return enviarEmailMotorista;
	}

	public void setEnviarEmailMotorista(Short enviarEmailMotorista) {
		this.enviarEmailMotorista = enviarEmailMotorista;
	}
	
	@Column(name = "ENVIAR_EMAIL_AGREGADO", nullable = false)
	@DinamycReportMethods(name = "Enviar Email Agregado")
	public Short getEnviarEmailAgregado() {
		return enviarEmailAgregado;
	}

	public void setEnviarEmailAgregado(Short enviarEmailAgregado) {
		this.enviarEmailAgregado = enviarEmailAgregado;
	}
	
	// No fetch type is given, so this many-to-one uses the JPA default of eager loading, and its
	// join column may be left null.
	@ManyToOne
	@JoinColumn(name = "ID_MODELO_EMAIL")
	@DinamycReportMethods(name = "Modelo Email")
	@ForeignKey(name = "FK_AGENDA_VEIC_MOD_EMAIL")
	public ModeloEmail getModeloEmail() {
		return modeloEmail;
	}

	public void setModeloEmail(ModeloEmail modeloEmail) {
		this.modeloEmail = modeloEmail;
	}
	
	@Column(name = "DIAS_TOLERANCIA", nullable = false)
	@DinamycReportMethods(name = "Dias Tolerância")
	public Short getDiasTolerancia() {
		return diasTolerancia;
	}

	public void setDiasTolerancia(Short diasTolerancia) {
		this.diasTolerancia = diasTolerancia;
	}
	
	// Lazy and required, so the Empresa arrives as a proxy and reading its fields needs an open
	// session.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)	
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_AGENDA_VEIC_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// TemporalType.DATE keeps only the calendar date, so any time of day set on this value is lost
	// on save.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Hibernate sets this timestamp on every update and checks it in the update's condition, so if
	// another session changed the row after it was loaded, the flush fails instead of overwriting
	// that change.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// The description doubles as display text and is null for an instance not yet filled in.
	@Override
	public String toString() {
		return this.descricao;
	}
	
	// Compares only identificador, read through the getter; two instances whose ids are both null
	// compare equal, because EqualsBuilder treats two nulls as equal.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AgendaVeiculo)) {
			return false;
		}

		AgendaVeiculo castOther = (AgendaVeiculo) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	// Hashes the same single field that equals compares, which keeps the two consistent.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	// @Transient keeps this getter out of the mapping; under property access it would otherwise be
	// taken as another persistent column.
	@Transient
	public Long getChavePrimaria(){
		return identificador;
	}
	
	// The persistent property is named procedencia after this getter, not after the
	// procedenciaSolicitacao field, so queries and mapping references must use procedencia.
	@ManyToOne(targetEntity = ProcedenciaSolicitacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PROCEDENCIA_SOLICITACAO")
	@DinamycReportMethods(name = "Procedencia")
	@ForeignKey(name = "FK_AGENDA_VEIC_PROC_SOL")
	public ProcedenciaSolicitacao getProcedencia() {
		return this.procedenciaSolicitacao;
	}

	public void setProcedencia(ProcedenciaSolicitacao procedencia) {
		this.procedenciaSolicitacao = procedencia;
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_prioridade_marketing")
	@DinamycReportMethods(name="Prioridade Marketing")
	@ForeignKey(name="FK_AGENDA_VEICULO_PRIORIDADE")
	public PrioridadeMarketing getPrioridadeMarketing() {
		return prioridadeMarketing;
	}

	public void setPrioridadeMarketing(PrioridadeMarketing prioridadeMarketing) {
		this.prioridadeMarketing = prioridadeMarketing;
	}
	
}
