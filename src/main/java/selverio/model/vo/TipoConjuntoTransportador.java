/*
 * Maps tipo_conjunto_transportador as a JPA entity with a sequence-generated id, a description, a
 * many-to-one link to Empresa and two date columns. Property access comes from @Id on the getter.
 * Equality compares identificador directly with no identity fallback, and nothing here fills the
 * dates, so callers set dataCadastro and dataAtualizacao themselves.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tipo_conjunto_transportador")  
@DinamycReportClass(name = "Tipo Conjunto Transportador")
public class TipoConjuntoTransportador implements Serializable {

	private Long identificador;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	
	@Id
	@Column(name = "id_tipo_conjunto_transportador", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_tipo_conjunto_transportador")
	@DinamycReportMethods(name="Identificador")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador",name="Identificador")})
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@DinamycReportMethods(name="Descricao")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="descricao",name="Descricao")})
	@Column(name = "DESCRICAO",length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@ManyToOne
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_tipo_conjunto_trans_emp")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost on a
	 * round trip.
	 */
	@Temporal(value=TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name="Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "data_atualizacao")	
	@DinamycReportMethods(name="Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public boolean equals(Object other) {
		if (!(other instanceof TipoConjuntoTransportador))
			return false;
		TipoConjuntoTransportador castOther = (TipoConjuntoTransportador) other;

		// EqualsBuilder treats two nulls as equal, so any two unsaved instances compare equal,
		// while id 4 against a null id is unequal.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder()
				.append(this.getIdentificador())
				.toHashCode();
	}

	public String toString() {
		// Returns descricao as is, which may be null.
		return this.getDescricao();
	}
	
}
