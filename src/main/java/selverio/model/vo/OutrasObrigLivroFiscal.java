/*
 * Records one additional fiscal book obligation entry: a product, an ICMS adjustment type and a
 * book observation, each many-to-one, together with ICMS/ST base, ICMS/ST amount, ICMS rate and
 * other amounts. The numeric amounts start at 0.0, so a new entry holds zero rather than null
 * until a setter changes them. Equality and hashing rest on the generated identifier once it
 * exists.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "outras_obrig_livro_fiscal")
@DinamycReportClass(name = "Outras Obrig. Livro Fiscal")
public class OutrasObrigLivroFiscal implements Serializable {

	private Long identificador;
	private Produto produto;
	private TipoAjusteICMSDocFiscal tipoAjusteIcmsDocFiscal;
	private String descricaoComp;
	private Double vlrBCIcmsIcmsST = 0.;
	private Double vlrIcmsIcmsST = 0.;
	private Double aliquotaIcms = 0.;
	private Double vlrOutros = 0.;
	private ObservacaoLivroFiscal observacaoLivroFiscal;
	

	@Id
	@Column(name = "ID_outras_obrig_livro_fiscal", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_outras_obrig_livro_fiscal")
	@DinamycReportMethods(name = "Id. Outras Obrig. Livro Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao_comp")
	@DinamycReportMethods(name = "Descricao Comp.")
	public String getDescricaoComp() {
		return descricaoComp;
	}

	public void setDescricaoComp(String descricaoComp) {
		this.descricaoComp = descricaoComp;
	}

	@Column(name = "vlr_bc_icms_icmsst", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base Calculo ICMS ST")
	public Double getVlrBCIcmsIcmsST() {
		return vlrBCIcmsIcmsST;
	}

	public void setVlrBCIcmsIcmsST(Double vlrBCIcmsIcmsST) {
		this.vlrBCIcmsIcmsST = vlrBCIcmsIcmsST;
	}

	@Column(name = "vlr_icms_icmsst", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ICMS ST")
	public Double getVlrIcmsIcmsST() {
		return vlrIcmsIcmsST;
	}

	public void setVlrIcmsIcmsST(Double vlrIcmsIcmsST) {
		this.vlrIcmsIcmsST = vlrIcmsIcmsST;
	}

	@Column(name = "vlr_outros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Outros")
	public Double getVlrOutros() {
		return vlrOutros;
	}

	public void setVlrOutros(Double vlrOutros) {
		this.vlrOutros = vlrOutros;
	}

	/**
	 * When both sides have an identifier, only the identifiers are compared. If either one is
	 * still null, this falls back to Object identity, so two unsaved entries are equal only when
	 * they are the same instance.
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof OutrasObrigLivroFiscal)) {
			return false;
		}
		OutrasObrigLivroFiscal castOther = (OutrasObrigLivroFiscal) other;

		if (castOther != null && castOther.getIdentificador() != null && getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * The hash uses only the identifier, so an entry's hash value changes when the sequence
	 * assigns its id on persist. For example, two entries loaded with id 7 are equal and share a
	 * hash. Two new entries with null ids also hash alike, yet equals treats them as different.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * No fetch type is set, so under the JPA many-to-one default the observation loads eagerly
	 * with this entry. The product and adjustment type mappings below behave the same way.
	 */
	@ManyToOne
	@JoinColumn(name = "id_observacao_lv_fiscal")
	@ForeignKey(name = "FK_OUT_OBRIG_LV_FISC_OBS_LV_FIS")
	@DinamycReportMethods(name = "Observacao Livro Fiscal")
	public ObservacaoLivroFiscal getObservacaoLivroFiscal() {
		return observacaoLivroFiscal;
	}

	public void setObservacaoLivroFiscal(ObservacaoLivroFiscal observacaoLivroFiscal) {
		this.observacaoLivroFiscal = observacaoLivroFiscal;
	}

	@ManyToOne
	@JoinColumn(name = "id_produto")
	@ForeignKey(name = "FK_OUT_OBRIG_LV_FISCAL_PROD")
	@DinamycReportMethods(name = "Produto")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * The column is declared not null, and the 0.0 default lets an entry be saved when no rate was
	 * ever set.
	 */
	@Column(name = "aliquota_icms", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Aliquota ICMS")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}
	
	
	@ManyToOne
	@JoinColumn(name="ID_TP_AJUSTE_ICMS_D_FISC")
	@DinamycReportMethods(name = "Tipo Ajuste ICMS Doc. Fiscal")
	@ForeignKey(name="FK_OUTRAS_OBRIG_LF_AJ_DOC_FISC")
	public TipoAjusteICMSDocFiscal getTipoAjusteIcmsDocFiscal() {
		return tipoAjusteIcmsDocFiscal;
	}

	public void setTipoAjusteIcmsDocFiscal(TipoAjusteICMSDocFiscal tipoAjusteIcmsDocFiscal) {
		this.tipoAjusteIcmsDocFiscal = tipoAjusteIcmsDocFiscal;
	}

}
