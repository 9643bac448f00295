/*
 * Maps one row of FORMA_LANCAMENTO_CNAB_PAG as a JPA entity. Its annotations sit on the getters,
 * so the persistence provider reads and writes state through these getter and setter pairs. Each
 * row carries a two-character code, a description, an optional lazily loaded
 * TipoServicoCnabPagamento and a Short padrao value, and the table requires each pair of code and
 * description to be unique. Equality follows the database key once both sides have one, and falls
 * back to object identity before that.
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FORMA_LANCAMENTO_CNAB_PAG", uniqueConstraints = @UniqueConstraint(name = "UNQ1_FORMA_LANCAMENTO_CNAB_PAG", columnNames = { "CODIGO", "DESCRICAO" }))
@DinamycReportClass(name = "Forma de Lançamento Cnab Pagamento")
public class FormaLancamentoCnabPagamento implements Serializable {
	
	private Long identificador;
	private String codigo;
	private String descricao;
	private TipoServicoCnabPagamento tipoServico;
	// Starts at 0 on new instances, so a row inserted without a call to setPadrao stores 0 rather
	// than null, even though the column allows null.
	private Short padrao = 0;

	@Id
	@Column(name = "ID_FORMA_LANCAMENTO_CNAB_PAG", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FORMA_LANCAMENTO_CNAB_PAG")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "CODIGO", nullable = true, length = 2)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	@Column(name = "DESCRICAO", nullable = true, length = 250)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	// Lazy fetch loads the linked service-type row only when this association is first accessed,
	// not together with this row.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoServicoCnabPagamento.class)
	@JoinColumn(name = "ID_TIPO_SERVICO_CNAB_PAG")
	@DinamycReportMethods(name = "Tipo Servico Cnab Pagamento")
	@ForeignKey(name = "FK_FORMA_LANC_CNAB_PAG_TIP_SERV")
	public TipoServicoCnabPagamento getTipoServico() {
		return tipoServico;
	}
	
	public void setTipoServico(TipoServicoCnabPagamento tipoServico) {
		this.tipoServico = tipoServico;
	}
	
	@Column(name = "PADRAO", nullable = true)
	@DinamycReportMethods(name = "Padrao")
	public Short getPadrao() {
		return padrao;
	}
	
	public void setPadrao(Short padrao) {
		this.padrao = padrao;
	}
	
	@Override
	public String toString() {
		// Both parts are required. Code "01" with description "Credito" prints "01-Credito", while
		// a missing part falls back to Object.toString.
		if (getCodigo() != null && getDescricao() != null) {
			return (getCodigo() + "-" + getDescricao());
		}
		return super.toString();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FormaLancamentoCnabPagamento)) {
			return false;
		}
		
		FormaLancamentoCnabPagamento castOther = (FormaLancamentoCnabPagamento) other;
		
		// Keys are compared only when both instances have one. Otherwise super.equals is Object
		// identity, so two unsaved copies with equal fields are not equal.
		if ((getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}
	
	@Override
	public int hashCode() {
		// The hash comes from the identifier alone, so every instance without one gets the same
		// hash value, while equals still tells them apart by identity.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
