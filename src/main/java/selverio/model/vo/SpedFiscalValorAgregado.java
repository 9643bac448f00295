/*
 * Persists one SPED_FISCAL_VALOR_AGREGADO row holding a single monetary value per SpedFiscal
 * parent, Cidade and TabIndiceUFParticipacaoMunicipio reference. Hibernate works through the
 * annotated getters, and each of the three references loads lazily. The identifier from sequence
 * GEN_SPED_FISCAL_VALOR_AGREGADO is the only value compared, hashed or printed by the object
 * methods.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SPED_FISCAL_VALOR_AGREGADO.
 */
@Entity
@Table(name = "SPED_FISCAL_VALOR_AGREGADO")
@QueryClassFinder(name = "Sped Fiscal Valor Agregado")
@DinamycReportClass(name = "Sped Fiscal Valor Agregado")
public class SpedFiscalValorAgregado implements Serializable {

	private Long identificador;
	private SpedFiscal spedFiscal;
	/**
	 * Lazy Cidade in ID_CIDADE; no column here is declared non-null, so it may stay null.
	 */
	private Cidade cidade;
	/**
	 * Lazy reference stored in ID_TAB_IND_UF_PART_MUNICIPIO.
	 */
	private TabIndiceUFParticipacaoMunicipio tabIndiceUFParticipacaoMunicipio;
	/**
	 * Defaults to 0.0, so a row saved without setting it stores zero.
	 */
	private Double valor = 0.0;

	/**
	 * Null until persist assigns the next GEN_SPED_FISCAL_VALOR_AGREGADO value.
	 */
	@Id
	@Column(name = "ID_SPED_FISCAL_VALOR_AGREGADO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_FISCAL_VALOR_AGREGADO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy parent; reading it outside a session fails unless already loaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_FISCAL")
	@ForeignKey(name = "FK_SPED_FIS_VALOR_AGR_SPED_FIS")
	@DinamycReportMethods(name = "Sped Fiscal")
	public SpedFiscal getSpedFiscal() {
		return spedFiscal;
	}

	public void setSpedFiscal(SpedFiscal spedFiscal) {
		this.spedFiscal = spedFiscal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CIDADE")
	@ForeignKey(name = "FK_SPED_FIS_VALOR_AGREGA_CIDADE")
	@DinamycReportMethods(name = "Cidade")
	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TAB_IND_UF_PART_MUNICIPIO")
	@ForeignKey(name = "FK_SPED_FISC_VLR_AGREG_TAB_IND")
	@DinamycReportMethods(name = "Tab Indice UFParticipacao Municipio")
	public TabIndiceUFParticipacaoMunicipio getTabIndiceUFParticipacaoMunicipio() {
		return tabIndiceUFParticipacaoMunicipio;
	}

	public void setTabIndiceUFParticipacaoMunicipio(TabIndiceUFParticipacaoMunicipio tabIndiceUFParticipacaoMunicipio) {
		this.tabIndiceUFParticipacaoMunicipio = tabIndiceUFParticipacaoMunicipio;
	}

	/**
	 * Precision 15, scale 2: e.g. 12.345 has three decimals and must be rounded to fit the
	 * declared column.
	 */
	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SpedFiscalValorAgregado)) {
			return false;
		}
		SpedFiscalValorAgregado castOther = (SpedFiscalValorAgregado) other;
		// Only the argument's identifier is tested; a null identifier here still yields false
		// through EqualsBuilder.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * 629 unsaved; identifier 3 gives 632.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Identifier as text, or "null".
	 */
	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
