/*
 * Links one NFCeControleCaixa to one TransferenciaContaValor as a row of
 * NFCE_CONT_CX_TRANSF_CONTA_VLR. Both references are lazy, and the identifier is taken from
 * sequence GEN_NFCE_CONT_CX_TRA_CONTA_VLR. The nfceControleCaixa property is the owning side of
 * NFCeControleCaixa.transferencias, which cascades all operations and removes orphans, so these
 * rows are normally created and deleted through that list. No version column is mapped, so
 * concurrent updates are not checked for conflicts.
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
 * JPA entity for table NFCE_CONT_CX_TRANSF_CONTA_VLR.
 */
@Entity
@Table(name = "NFCE_CONT_CX_TRANSF_CONTA_VLR")
@QueryClassFinder(name = "NFCe Controle Caixa Transf. Conta Valor")
@DinamycReportClass(name = "NFCe Controle Caixa Transf. Conta Valor")
public class NFCeContCaixaTransfContaValor implements Serializable {

	private Long identificador;
	/**
	 * The ID_NFCE_CONTROLE_CAIXA column is written from this field, not from the parent's list.
	 * Adding an instance to transferencias without setting this field therefore leaves the column
	 * empty.
	 */
	private NFCeControleCaixa nfceControleCaixa;
	private TransferenciaContaValor transferenciaContaValor;

	@Id
	@Column(name = "ID_NFCE_CONT_CX_TRA_CONTA_VLR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_CONT_CX_TRA_CONTA_VLR")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NFCE_CONTROLE_CAIXA")
	@ForeignKey(name = "FK_NFC_CON_CX_TRA_CON_VLR_NFC_C")
	@DinamycReportMethods(name = "Nfce Controle Caixa")
	public NFCeControleCaixa getNfceControleCaixa() {
		return nfceControleCaixa;
	}

	public void setNfceControleCaixa(NFCeControleCaixa nfceControleCaixa) {
		this.nfceControleCaixa = nfceControleCaixa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TRANSFERENCIA_CONTA_VALOR")
	@ForeignKey(name = "FK_NFC_CON_CX_TRA_CON_VLR_TRA_C")
	@DinamycReportMethods(name = "Transferencia Conta Valor")
	public TransferenciaContaValor getTransferenciaContaValor() {
		return transferenciaContaValor;
	}

	public void setTransferenciaContaValor(TransferenciaContaValor transferenciaContaValor) {
		this.transferenciaContaValor = transferenciaContaValor;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NFCeContCaixaTransfContaValor)) {
			return false;
		}
		NFCeContCaixaTransfContaValor castOther = (NFCeContCaixaTransfContaValor) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Equality rests only on the identifier read through getters, so a lazy proxy and a loaded
		// instance with the same identifier compare equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Yields 629 while the identifier is null and 629 plus its hash afterwards, so the value
		// shifts when the instance is saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf turns a null identifier into the text "null".
		return String.valueOf(getIdentificador());
	}
}
