/*
 * Maps a row of leitura_x as a Hibernate entity. The row records an issue date, an issue time and
 * a COO number, and holds lazy links to a ControleCaixaFiscal, a Usuario and an ImpressoraFiscal.
 * Identity rests on an identifier that the caller assigns, and equals and hashCode compare it once
 * both sides have one.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "leitura_x")
@DinamycReportClass(name = "Leitura X")
public class LeituraX implements Serializable {

	private Long identificador;
	/**
	 * Stored with TemporalType.DATE, so only the day survives a save and reload. The time of day
	 * goes to horaEmissao instead, whose TIME mapping keeps only the clock part.
	 */
	private Date dataEmissao;
	private Date horaEmissao;
	private ControleCaixaFiscal controleCaixaFiscal;
	private Long nrCOO;
	private Usuario usuario;
	private ImpressoraFiscal impressoraFiscal;

	@Id
	@Column(name = "id_leitura_x")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {

		return identificador;
	}

	public void setIdentificador(Long identificador) {

		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_emissao")
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {

		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao_) {

		this.dataEmissao = dataEmissao_;
	}

	@Temporal(TemporalType.TIME)
	@Column(name = "hora_emissao")
	@DinamycReportMethods(name = "Hora Emissao")
	public Date getHoraEmissao() {

		return horaEmissao;
	}

	public void setHoraEmissao(Date horaEmissao_) {

		this.horaEmissao = horaEmissao_;
	}

	/**
	 * Lazy, like the Usuario and ImpressoraFiscal links below. Each referenced record is loaded
	 * only on first access, and none of the three declares a cascade.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTROLE_CAIXA_FISCAL")
	@DinamycReportMethods(name = "Controle Caixa Fiscal")
	@ForeignKey(name = "FK_1496068056778")
	public ControleCaixaFiscal getControleCaixaFiscal() {

		return controleCaixaFiscal;
	}

	public void setControleCaixaFiscal(ControleCaixaFiscal controleCaixaFiscal_) {

		this.controleCaixaFiscal = controleCaixaFiscal_;
	}

	@Column(name = "nr_coo")
	@DinamycReportMethods(name = "Nr COO")
	public Long getNrCOO() {

		return nrCOO;
	}

	public void setNrCOO(Long nrCOO_) {

		this.nrCOO = nrCOO_;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LEITURA_X_USUARIO")
	public Usuario getUsuario() {

		return usuario;
	}

	public void setUsuario(Usuario usuario_) {

		this.usuario = usuario_;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_IMPRESSORA_FISCAL")
	@DinamycReportMethods(name = "Impressora Fiscal")
	@ForeignKey(name = "FK_LEITURA_X_IMPRESSORA_FISCAL")
	public ImpressoraFiscal getImpressoraFiscal() {

		return impressoraFiscal;
	}

	public void setImpressoraFiscal(ImpressoraFiscal impressoraFiscal_) {

		this.impressoraFiscal = impressoraFiscal_;
	}

	@Override
	public String toString() {

		// Only delegates to Object's form. Unlike the item entity, the identifier does not appear
		// in the output.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {

		if (!(other instanceof LeituraX))
			return false;

		// If either side lacks an identifier, the test reduces to reference identity. Otherwise
		// two instances with id 3 are equal even when loaded separately.
		if (this.getIdentificador() == null || ((LeituraX) other).getIdentificador() == null)
			return super.equals(other);

		else {

			LeituraX castOther = (LeituraX) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {

		// A null identifier gives 629, the commons-lang default of 17*37. Assigning an id changes
		// the hash, so an instance added to a hash set before its id is set is no longer found
		// there afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
