/*
 * Maps a row of num_razao_conta_bancaria, which holds a short code and an account-type text, with
 * a lazy many-to-one link to InstituicaoValores. The id has no generator, so the caller must set
 * identificador before persisting. Equality follows the id, and toString joins the code and the
 * account type for display.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "num_razao_conta_bancaria")
@QueryClassFinder(name = "Numero Razao Conta Bancaria")
@DinamycReportClass(name = "Numero Razao Conta Bancaria")
public class NumeroRazaoContaBancaria implements Serializable {

    private Long identificador;
    private String codigo;
    private String tipoConta;
    private InstituicaoValores instValor;

    @Id
    @Column(name = "ID_NUM_RAZAO_CONTA_BANC")
    @DinamycReportMethods(name = "Id. Numero Razao Conta Bancaria")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(final Long identificador) {
        this.identificador = identificador;
    }
    /**
     * The mapping declares the column non-null with at most 5 characters; the setter itself checks
     * nothing.
     */
    @Column(name = "CODIGO", nullable = false, length = 5)
    @DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	/**
	 * Also non-null in the mapping, with at most 50 characters.
	 */
	@Column(name = "TIPO_CONTA", nullable = false, length = 50)
	@DinamycReportMethods(name = "Tipo de Conta")
	public String getTipoConta() {
		return tipoConta;
	}

	public void setTipoConta(String tipoConta) {
		this.tipoConta = tipoConta;
	}
    /**
     * Fetched lazily; FK_NUM_RAZAO_CONTA_BANC_INST names the foreign-key constraint on
     * ID_INSTITUICAO_VALOR.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = InstituicaoValores.class)
	@JoinColumn(name = "ID_INSTITUICAO_VALOR" )
	@ForeignKey(name = "FK_NUM_RAZAO_CONTA_BANC_INST")
	public InstituicaoValores getInstValor() {
		return instValor;
	}

	public void setInstValor(InstituicaoValores instValor) {
		this.instValor = instValor;
	}

	@Override
    public boolean equals(Object other) {
        if (!(other instanceof NumeroRazaoContaBancaria)) {
            return false;
        }
        // Equal ids mean equal. With a null id on either side it falls back to Object identity.
        return (this.getIdentificador() != null && ((NumeroRazaoContaBancaria) other).getIdentificador() != null) ? new EqualsBuilder().append(this.getIdentificador(), ((NumeroRazaoContaBancaria) other).getIdentificador()).isEquals() : super.equals(other);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // For codigo "001" and tipoConta "Corrente" this yields "001 - Corrente"; an unset part
        // prints as "null".
        return getCodigo()+" - "+getTipoConta();
    }

}
