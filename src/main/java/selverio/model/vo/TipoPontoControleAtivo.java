/*
 * Links an Equipamento to a TipoPontoControle in TIPO_PONTO_CONTROLE_ATIVO, with a required
 * registration date and an active flag. Both relations are lazy many-to-ones, so they may hold
 * proxies until first accessed. equals, hashCode and toString all defer to the linked
 * TipoPontoControle rather than to this row's own identificador. As a result, the record's
 * identity in collections and on screen is that control-point type.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TIPO_PONTO_CONTROLE_ATIVO")
@QueryClassFinder(name = "Tipo Ponto Controle Ativo")
@DinamycReportClass(name = "Tipo Ponto Controle Ativo")
public class TipoPontoControleAtivo implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Equipamento equipamento;
	private TipoPontoControle tipoPontoControle;
	/**
	 * Starts at 1 for new instances. A loaded row takes the stored ATIVO value.
	 */
	private Short ativo = 1;

	/** default constructor */
	public TipoPontoControleAtivo() {
	}

	@Id
	@Column(name = "ID_TIPO_PONTO_CONTROLE_ATIVO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_PONTO_CONTROLE_ATIVO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EQUIPAMENTO")
	@DinamycReportMethods(name = "Ativo")
	@ForeignKey(name = "FK_TIPO_PONTO_CNTR_ATIVO_EQUIP")
	public Equipamento getEquipamento() {
		return equipamento;
	}

	public void setEquipamento(Equipamento equipamento) {
		this.equipamento = equipamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_PONTO_CONTROLE")
	@DinamycReportMethods(name = "Tipo Ponto de Controle")
	@ForeignKey(name = "FK_TIPO_PONTO_CNTR_AT_TIP_CON")
	public TipoPontoControle getTipoPontoControle() {
		return tipoPontoControle;
	}

	public void setTipoPontoControle(TipoPontoControle tipoPontoControle) {
		this.tipoPontoControle = tipoPontoControle;
	}

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Override
	public String toString() {
		// Requires tipoPontoControle to be set, since it calls toString on it. The text shown is
		// that type's description.
		return tipoPontoControle.toString();
	}

	/**
	 * Equality and hashCode are by tipoPontoControle, not by identificador. It throws
	 * NullPointerException if the other instance has no tipoPontoControle.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoPontoControleAtivo)) {
			return false;
		}
		TipoPontoControleAtivo castOther = (TipoPontoControleAtivo) other;
		// Delegates to TipoPontoControle.equals, which compares ids, and returns false if this
		// side's tipoPontoControle is null. As a result, two records for the same control-point
		// type but different equipamento count as equal, and a HashSet keeps only one of them.
		if (castOther.getTipoPontoControle().equals(this.tipoPontoControle)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes the linked TipoPontoControle through its id-based hashCode, so equal records get
		// equal hashes. A null reference hashes to 629.
		return new HashCodeBuilder().append(this.getTipoPontoControle())
				.toHashCode();
	}
}
