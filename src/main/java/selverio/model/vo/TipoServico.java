/*
 * JPA entity for table TIPO_SERVICO naming a service type by a unique nome, optionally tied to an
 * Empresa, with a registration date, a version timestamp and three Short settings: prioridade,
 * ativo and tipoServicoOS. All mapping annotations are on the getters, so the provider loads and
 * saves through these accessors. equals and hashCode depend only on the generated identificador,
 * and toString shows nome.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TIPO_SERVICO", uniqueConstraints = { @UniqueConstraint(columnNames = {"NOME"}, name = "UNQ1_TIPO_SERVICO") })
@QueryClassFinder(name = "Tipo de Serviço")
@DinamycReportClass(name="Tipo Servico")
public class TipoServico implements Serializable {

	private Long identificador;
	private String nome;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// New instances start with prioridade 0, ativo 1 and tipoServicoOS 0; loading a row replaces
	// them through the setters.
	private Short prioridade = 0;
	private Short ativo = 1;
	private Short tipoServicoOS = 0;
	
	

	// Generated by the provider on persist with the generator named sequence over
	// GEN_TIPO_SERVICO; null before that.
	@Id
	@Column(name = "ID_TIPO_SERVICO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_SERVICO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Id. Tipo Servico")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "NOME", length = 80)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "nome", name = "Descrição"))
	@DinamycReportMethods(name = "Descricao")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	// Lazily fetched through ID_EMPRESA, so the Empresa may be a proxy filled only on first
	// access, which needs an open persistence context; FK_TIPO_SERVICO_EMRESA is the name given to
	// the foreign key constraint.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TIPO_SERVICO_EMRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// TemporalType.DATE stores only the calendar day, so any time of day set on dataCadastro is
	// not kept.
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	// Version attribute for optimistic locking: the provider advances it on each update and
	// rejects an update made from an outdated copy.
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "prioridade")
	@DinamycReportMethods(name = "Prioridade")
	public Short getPrioridade() {
		return prioridade;
	}

	public void setPrioridade(Short prioridade) {
		this.prioridade = prioridade;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Override
	public String toString() {
		// Returns null when nome is unset.
		return nome;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof TipoServico))
			return false;
		final TipoServico castOther = (TipoServico) other;
		if (castOther == null)
			return false;
		// Equality on identificador only: instances with different nome but the same key are
		// equal.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Column(name = "tipo_servico_os")
	@DinamycReportMethods(name = "Tipo Servico OS")
	public Short getTipoServicoOS() {
		return tipoServicoOS;
	}

	public void setTipoServicoOS(Short tipoServicoOS) {
		this.tipoServicoOS = tipoServicoOS;
	}	
}
