/*
 * Maps one row of VALOR_ESP_CONT_QUAL_lin_prod, a chave/valor text pair with a valorObrigatorio
 * flag, owned by an EspecificacoesContQualLinProd through a lazy many-to-one. The annotations on
 * the getters give Hibernate property access, so renaming a getter renames the mapped property.
 * equals, hashCode and toString all key on the generated identificador.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "VALOR_ESP_CONT_QUAL_lin_prod")
@DinamycReportClass(name = "Valor Especificaco Controle qualidade Linha Prod")
public class ValorEspContQualLinProd implements Serializable {

	private Long identificador;
	private String chave;
	private String valor;
	private EspecificacoesContQualLinProd especificacoesContQualLinProd;
	/**
	 * Defaults to 0, so a row saved without calling the setter stores 0 rather than null.
	 */
	private Short valorObrigatorio = 0;

	/**
	 * nullable and unique describe the id column for schema generation; the value comes from
	 * GEN_VLR_ESP_CONT_QUAL_lin_prod when the row is first persisted.
	 */
	@Id
	@Column(name = "ID_VALOR_ESP_CONT_QUAL_lin_prod", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_VLR_ESP_CONT_QUAL_lin_prod")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * chave is limited to 80 characters and valor to 1000 by their column lengths.
	 */
	@Column(name = "CHAVE", length = 80)
	@DinamycReportMethods(name = "Chave")
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	@Column(name = "VALOR", length = 1000)
	@DinamycReportMethods(name = "Valor")
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * Before persisting, the id is null, so this falls back to Object.toString; afterwards it
	 * prints only the id.
	 */
	@Override
	public String toString() {
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	/**
	 * The cast runs only after the instanceof check has passed. Instances that both have ids are
	 * equal when the ids match, for example 12 and 12, while an instance without an id equals only
	 * itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ValorEspContQualLinProd))
			return false;

		if (this.getIdentificador() != null && ((ValorEspContQualLinProd) other).getIdentificador() != null) {
			ValorEspContQualLinProd castOther = (ValorEspContQualLinProd) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Hashes the identificador alone, so the value changes once a new row receives its id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "valor_obrigatorio")
	@DinamycReportMethods(name = "Valor Obrigatorio")
	public Short getValorObrigatorio() {
		return valorObrigatorio;
	}

	public void setValorObrigatorio(Short valorObrigatorio) {
		this.valorObrigatorio = valorObrigatorio;
	}

	/**
	 * The parent specification is fetched lazily on first access, which needs the Hibernate
	 * session to still be open; FK_VR_ESP_CONT_QUAL_lin_pr_ESP names the constraint on
	 * ID_ESPEC_CONT_QUAL_LIN_PROD.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ESPEC_CONT_QUAL_LIN_PROD")
	@DinamycReportMethods(name = "Especificacoes Controle qualidade Linha Producao")
	@ForeignKey(name = "FK_VR_ESP_CONT_QUAL_lin_pr_ESP")
	public EspecificacoesContQualLinProd getEspecificacoesContQualLinProd() {
		return especificacoesContQualLinProd;
	}

	public void setEspecificacoesContQualLinProd(EspecificacoesContQualLinProd especificacoesContQualLinProd) {
		this.especificacoesContQualLinProd = especificacoesContQualLinProd;
	}

}
