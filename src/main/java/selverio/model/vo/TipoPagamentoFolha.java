/*
 * Maps a row of tipo_pagamento_folha that holds only its sequence-generated identifier, so
 * equality and hashing rest on that one value. The mapping annotations sit on the getter, so JPA
 * uses property access and moves the identifier through getIdentificador and setIdentificador.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Payment type of a payroll opening, by which the net pay by bank listing groups its sheets.
 */
@Entity
@Table(name = "tipo_pagamento_folha")
@DinamycReportClass(name = "Tipo Pagamento Folha")
public class TipoPagamentoFolha implements Serializable {

	private Long identificador;

	@Id
	@Column(name = "ID_TIPO_PAGAMENTO_FOLHA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_PAGAMENTO_FOLHA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public boolean equals(final Object other) {
		// instanceof is false for null, so equals(null) returns false before any getter is called.
		if (!(other instanceof TipoPagamentoFolha))
			return false;
		final TipoPagamentoFolha castOther = (TipoPagamentoFolha) other;
		// EqualsBuilder treats two nulls as equal, so two unsaved instances compare equal here;
		// ids 4 and 4 give true, 4 and 5 give false.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Starts at 17 and multiplies by 37 before adding Long.hashCode, so id 5 gives 17*37+5 =
		// 634 and a null id gives 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
