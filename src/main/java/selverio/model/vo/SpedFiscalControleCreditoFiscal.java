/*
 * Maps one credit-control row of SPED_FISCAL_CONTROLE_CRED_FISC attached to a SpedFiscal record
 * and a TipoAjusteApuracaoIcms, holding five monetary amounts and a list of
 * SpedFiscalUtilizacaoCreditoFiscal children. All five amounts are stored exactly as set; nothing
 * here derives one from another, so any relation among them has to be kept by the code that fills
 * them. The child list is the inverse side of a relation keyed by the child's
 * spedFiscalControleCreditoFiscal property, and persist, merge and delete cascade to it, with
 * removed children deleted.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SPED_FISCAL_CONTROLE_CRED_FISC.
 */
@Entity
@Table(name = "SPED_FISCAL_CONTROLE_CRED_FISC")
@QueryClassFinder(name = "Sped Fiscal Controle Credito Fiscal")
@DinamycReportClass(name = "Sped Fiscal Controle Credito Fiscal")
public class SpedFiscalControleCreditoFiscal implements Serializable {

	private Long identificador;
	private SpedFiscal spedFiscal;
	private TipoAjusteApuracaoIcms tipoAjusteApuracaoIcms;
	/**
	 * All five amounts start at 0.0, so a new row stores zeros rather than NULL for any amount
	 * left unset.
	 */
	private Double saldoCreditoFiscalAnterior = 0.0;
	private Double valorCreditoApropriado = 0.0;
	private Double valorCreditoRecebidoTransferencia = 0.0;
	private Double valorCreditoUtilizado = 0.0;
	private Double saldoCreditoFiscalAcumulado = 0.0;
	private List<SpedFiscalUtilizacaoCreditoFiscal> spedFiscalUtilizacaoCreditoFiscal = new ArrayList<SpedFiscalUtilizacaoCreditoFiscal>();

	@Id
	@Column(name = "ID_SPED_FISCAL_CONTRO_CRED_FISC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_FIS_CONTRO_CRED_FISC")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Writes ID_SPED_FISCAL; loaded lazily, so reading the returned record needs an open
	 * persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_FISCAL")
	@ForeignKey(name = "FK_SPE_FIS_CON_CRE_FIS_SPED_FIS")
	@DinamycReportMethods(name = "Sped Fiscal")
	public SpedFiscal getSpedFiscal() {
		return spedFiscal;
	}

	public void setSpedFiscal(SpedFiscal spedFiscal) {
		this.spedFiscal = spedFiscal;
	}

	/**
	 * Also lazy and written through ID_TIPO_AJUSTE_APURACAO_ICMS; a null value leaves that column
	 * empty.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_AJUSTE_APURACAO_ICMS")
	@ForeignKey(name = "FK_SPE_FIS_CON_CRE_FIS_TIP_AJU_")
	@DinamycReportMethods(name = "Tipo Ajuste Apuracao Icms")
	public TipoAjusteApuracaoIcms getTipoAjusteApuracaoIcms() {
		return tipoAjusteApuracaoIcms;
	}

	public void setTipoAjusteApuracaoIcms(TipoAjusteApuracaoIcms tipoAjusteApuracaoIcms) {
		this.tipoAjusteApuracaoIcms = tipoAjusteApuracaoIcms;
	}

	@Column(name = "SALDO_CREDITO_FISCAL_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Credito Fiscal Anterior")
	public Double getSaldoCreditoFiscalAnterior() {
		return saldoCreditoFiscalAnterior;
	}

	public void setSaldoCreditoFiscalAnterior(Double saldoCreditoFiscalAnterior) {
		this.saldoCreditoFiscalAnterior = saldoCreditoFiscalAnterior;
	}

	@Column(name = "VALOR_CREDITO_APROPRIADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Credito Apropriado")
	public Double getValorCreditoApropriado() {
		return valorCreditoApropriado;
	}

	public void setValorCreditoApropriado(Double valorCreditoApropriado) {
		this.valorCreditoApropriado = valorCreditoApropriado;
	}

	/**
	 * The column name is abbreviated to VALOR_CRED_RECEBIDO_TRANSF, so native SQL must use it
	 * while JPQL uses valorCreditoRecebidoTransferencia.
	 */
	@Column(name = "VALOR_CRED_RECEBIDO_TRANSF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Credito Recebido Transferencia")
	public Double getValorCreditoRecebidoTransferencia() {
		return valorCreditoRecebidoTransferencia;
	}

	public void setValorCreditoRecebidoTransferencia(Double valorCreditoRecebidoTransferencia) {
		this.valorCreditoRecebidoTransferencia = valorCreditoRecebidoTransferencia;
	}

	@Column(name = "VALOR_CREDITO_UTILIZADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Credito Utilizado")
	public Double getValorCreditoUtilizado() {
		return valorCreditoUtilizado;
	}

	public void setValorCreditoUtilizado(Double valorCreditoUtilizado) {
		this.valorCreditoUtilizado = valorCreditoUtilizado;
	}

	@Column(name = "SALDO_CREDITO_FISCAL_ACUMULADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Credito Fiscal Acumulado")
	public Double getSaldoCreditoFiscalAcumulado() {
		return saldoCreditoFiscalAcumulado;
	}

	public void setSaldoCreditoFiscalAcumulado(Double saldoCreditoFiscalAcumulado) {
		this.saldoCreditoFiscalAcumulado = saldoCreditoFiscalAcumulado;
	}

	/**
	 * A child is linked only once its own spedFiscalControleCreditoFiscal property points here;
	 * adding it to this list alone leaves the key empty. orphanRemoval deletes a child removed
	 * from the list at the next flush.
	 */
	@OneToMany(mappedBy = "spedFiscalControleCreditoFiscal", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Sped Fiscal Utilizacao Credito Fiscal")
	public List<SpedFiscalUtilizacaoCreditoFiscal> getSpedFiscalUtilizacaoCreditoFiscal() {
		return spedFiscalUtilizacaoCreditoFiscal;
	}

	/**
	 * On a loaded row, swapping in a new list object can make Hibernate reject the flush because
	 * the orphan-removal collection is no longer referenced; clearing and refilling the list from
	 * the getter avoids that.
	 */
	public void setSpedFiscalUtilizacaoCreditoFiscal(List<SpedFiscalUtilizacaoCreditoFiscal> spedFiscalUtilizacaoCreditoFiscal) {
		this.spedFiscalUtilizacaoCreditoFiscal = spedFiscalUtilizacaoCreditoFiscal;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SpedFiscalControleCreditoFiscal)) {
			return false;
		}
		SpedFiscalControleCreditoFiscal castOther = (SpedFiscalControleCreditoFiscal) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Only identifiers are compared, so two separately loaded copies of one row are equal
		// regardless of their amounts.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Identifier-only hash: an unsaved row gives 629 and identifier 12 gives 629 + 12 = 641.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
