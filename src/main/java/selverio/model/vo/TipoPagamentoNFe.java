/*
 * Maps a TIPO_PAGAMENTO_NFE row: a short code, a description and three Short columns, with the
 * identifier drawn from the GEN_TIPO_PAGAMENTO_NFE sequence. Annotations on the getters give JPA
 * property access. The finder and report annotations name identificador, codigo and descricao,
 * while the three Short columns carry none. Identity rests on identificador alone, and toString
 * joins code and description for display.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table TIPO_PAGAMENTO_NFE.
 */
@Entity
@Table(name = "TIPO_PAGAMENTO_NFE")
@QueryClassFinder(name = "Tipo Pagamento NFe")
@DinamycReportClass(name = "Tipo Pagamento NFe")
public class TipoPagamentoNFe implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;
	private Short cartaoDebCred;
	private Short exibirIndPag;
	private Short exibirTitulos;

	@Id
	@Column(name = "ID_TIPO_PAGAMENTO_NFE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_PAGAMENTO_NFE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Column length 5 bounds the stored code, and the mapping sets no uniqueness, so equality
	 * never looks at codigo.
	 */
	@Column(name = "CODIGO", length = 5)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Codigo")})
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// Keeps an unsaved instance equal to itself, which the null check below would otherwise
		// deny.
		if (this == other) {
			return true;
		}
		if (!(other instanceof TipoPagamentoNFe)) {
			return false;
		}
		TipoPagamentoNFe castOther = (TipoPagamentoNFe) other;
		// Only the other side's identifier is tested here; if this one is null and the other's is
		// 9, EqualsBuilder compares null with 9 and returns false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, matching equals: id 3 gives 17*37+3 = 632, and every unsaved
		// instance gives 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Null parts print as "null", so codigo "15" with no description yields "15 - null".
		return getCodigo() + " - " + getDescricao();
	}

	/**
	 * Stored as Short with no range check in this class; the setters accept any value, null
	 * included.
	 */
	@Column(name = "CARTAO_DEB_CRED")
	public Short getCartaoDebCred() {
		return cartaoDebCred;
	}

	public void setCartaoDebCred(Short cartaoDebCred) {
		this.cartaoDebCred = cartaoDebCred;
	}

	@Column(name = "EXIBIR_IND_PAG")
	public Short getExibirIndPag() {
		return exibirIndPag;
	}

	public void setExibirIndPag(Short exibirIndPag) {
		this.exibirIndPag = exibirIndPag;
	}

	@Column(name = "EXIBIR_TITULOS")
	public Short getExibirTitulos() {
		return exibirTitulos;
	}

	public void setExibirTitulos(Short exibirTitulos) {
		this.exibirTitulos = exibirTitulos;
	}
}
