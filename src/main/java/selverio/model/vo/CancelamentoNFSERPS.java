/*
 * Maps the cancellation of an RPS as a JPA entity in table cancelamento_nfse_rps, holding the RPS,
 * a description, a cancellation code and a registration date. The mapping is read from the getters
 * because @Id sits on getIdentificador. No unique constraint is declared on the RPS column, so the
 * schema lets several rows point at one RPS. Equality and hashing depend on the generated
 * identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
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

/**
 * With JOINED inheritance, any subclass entity keeps its extra columns in its own table, joined to
 * cancelamento_nfse_rps by primary key.
 */
@Entity
@Table(name = "cancelamento_nfse_rps")
@QueryClassFinder(name = "Cancelamento NFSe RPS")
@Inheritance(strategy = InheritanceType.JOINED)
@DinamycReportClass(name = "Cancelamento NFSe RPS")
public class CancelamentoNFSERPS implements Serializable {

	private Long identificador;
	private Rps rps;
	private String descricao;
	private String codigoCancelamento;
	private Date dataCadastro;

	/**
	 * The key is drawn from sequence GEN_cancelamento_nfse_rps and stays null until the entity is
	 * persisted.
	 */
	@Id
	@Column(name = "ID_cancelamento_nfse_rps")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cancelamento_nfse_rps")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the JPA many-to-one default of eager applies and loading a
	 * cancellation also loads its Rps. No cascade is declared, so the Rps must already be
	 * persisted.
	 */
	@ManyToOne
	@JoinColumn(name = "id_rps")
	@DinamycReportMethods(name = "RPS")
	@ForeignKey(name = "FK_canc_nfse_rps_rps")
	public Rps getRps() {
		return rps;
	}

	public void setRps(Rps rps) {
		this.rps = rps;
	}

	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The column holds at most 4 characters, so a longer code does not fit it.
	 */
	@Column(name = "codigo_cancelamento", length = 4)
	@DinamycReportMethods(name = "Codigo Cancelamento")
	public String getCodigoCancelamento() {
		return codigoCancelamento;
	}

	public void setCodigoCancelamento(String codigoCancelamento) {
		this.codigoCancelamento = codigoCancelamento;
	}

	/**
	 * Only identificador is compared. Two instances with the same id are equal whatever their
	 * other fields hold, and two instances that both have a null id also compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CancelamentoNFSERPS))
			return false;
		CancelamentoNFSERPS castOther = (CancelamentoNFSERPS) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash is built from the same single field that equals compares, so equal objects get
	 * equal hashes.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Only the date part is stored, and any time of day is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

}
