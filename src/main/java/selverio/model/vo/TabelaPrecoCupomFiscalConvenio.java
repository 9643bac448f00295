/*
 * Links one coupon price table to one agreement (ConvenioCupomFiscal) as a row of
 * tabela_preco_cupom_convenio. The row holds the foreign key that the table's convenios list reads
 * through mappedBy. Only the id comes from a sequence; the caller sets both references, and the
 * link is written only once tabPrecoCupomFiscal is set.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
@Table(name = "tabela_preco_cupom_convenio")
@DinamycReportClass(name = "Tabela Preco Cupom Convenio")
public class TabelaPrecoCupomFiscalConvenio implements Serializable {

	private Long identificador;
	/**
	 * Owning side of the price-table relation: this value, not membership in the parent's
	 * convenios list, decides which table the row belongs to.
	 */
	private TabelaPrecoCupomFiscal tabPrecoCupomFiscal;
	private ConvenioCupomFiscal convenioCupomFiscal;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_tabela_preco_cupom_convenio")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_preco_cupom_convenio")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_tabela_preco_cupom_fiscal")
	@DinamycReportMethods(name = "Tab. Preco Cupom Fiscal")
	@ForeignKey(name = "FK_TAB_PRECO_CUPOM_CONV_TAB_CUP")
	public TabelaPrecoCupomFiscal getTabPrecoCupomFiscal() {
		return tabPrecoCupomFiscal;
	}

	@ManyToOne
	@JoinColumn(name = "id_convenio_cupom_fiscal")
	@DinamycReportMethods(name = "Convenio")
	@ForeignKey(name="FK_TAB_PRECO_CUPOM_CONV_CONVENI")
	public ConvenioCupomFiscal getConvenioCupomFiscal() {
		return convenioCupomFiscal;
	}

	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setTabPrecoCupomFiscal(TabelaPrecoCupomFiscal tabPrecoCupomFiscal) {
		this.tabPrecoCupomFiscal = tabPrecoCupomFiscal;
	}

	public void setConvenioCupomFiscal(ConvenioCupomFiscal convenioCupomFiscal) {
		this.convenioCupomFiscal = convenioCupomFiscal;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * While either row has no id, equality falls back to Object identity. Once both have ids, they
	 * are equal exactly when the ids match, whatever agreement or table they reference.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaPrecoCupomFiscalConvenio))
			return false;
		if ((getIdentificador() != null) && ((TabelaPrecoCupomFiscalConvenio) other).getIdentificador() != null) {
			TabelaPrecoCupomFiscalConvenio castOther = (TabelaPrecoCupomFiscalConvenio) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Shows the agreement's description, or Object's default text when no agreement is set.
	 */
	@Override
	public String toString() {
		return this.getConvenioCupomFiscal()!=null? this.getConvenioCupomFiscal().getDescricao():super.toString();
	}

}
