/*
 * Maps item_linha_trans_colaborador as a JPA entity that records a daily quantity for one
 * CadastroLinhaTransporte within a LinhaTransporteColaborador. Both constructors start the
 * quantity at 0, and the one taking a CadastroLinhaTransporte also presets that link. Mappings sit
 * on the getters, so the provider accesses state through them. Equality and hashing use only the
 * generated identifier, with no fallback for unsaved items.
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
@Table(name = "item_linha_trans_colaborador")
@DinamycReportClass(name = "Item Linha Transporte Colaborador")
public class ItemLinhaTransporteColaborador implements Serializable{
	
	private Long identificador;
	private CadastroLinhaTransporte linhaTransporte;
	private Integer qtdadeDiaria;
	private LinhaTransporteColaborador paramLinhaTrans;
	
	/**
	 * Builds an item for the given line with quantity 0; the identifier and the parent
	 * LinhaTransporteColaborador are left null.
	 */
	public ItemLinhaTransporteColaborador(CadastroLinhaTransporte cadLinhaTransporte){
		this.linhaTransporte = cadLinhaTransporte;
		this.qtdadeDiaria = 0;
	}
	
	/**
	 * JPA needs a no-argument constructor to instantiate loaded rows. The quantity starts at 0
	 * here too and is then replaced through setQtdadeDiaria by the column value when a row is
	 * loaded.
	 */
	public ItemLinhaTransporteColaborador(){
		this.qtdadeDiaria = 0;
	}
	
	@Id
	@Column(name = "ID_ITEM_LINHA_TRANS_COL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_LINHA_TRANS_COL")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroLinhaTransporte.class)
	@JoinColumn(name="id_linha_transporte")
	@DinamycReportMethods(name = "Linha Transporte")
	@ForeignKey(name="FK_ITEM_LINHA_COLABORADOR_TRANS")
	public CadastroLinhaTransporte getLinhaTransporte() {
		return linhaTransporte;
	}

	public void setLinhaTransporte(CadastroLinhaTransporte linhaTransporte) {
		this.linhaTransporte = linhaTransporte;
	}
	
	@Column(name="qtdade_diaria")
	@DinamycReportMethods(name = "Quantidade Diaria")
	public Integer getQtdadeDiaria() {
		return qtdadeDiaria;
	}

	public void setQtdadeDiaria(Integer qtdadeDiaria) {
		this.qtdadeDiaria = qtdadeDiaria;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LinhaTransporteColaborador.class)
	@JoinColumn(name="id_param_linha_trans")
	@DinamycReportMethods(name = "Linha Transporte")
	@ForeignKey(name="fk_linha_trans_colaborador")
	public LinhaTransporteColaborador getParamLinhaTrans() {
		return paramLinhaTrans;
	}

	public void setParamLinhaTrans(LinhaTransporteColaborador param) {
		this.paramLinhaTrans = param;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemLinhaTransporteColaborador))
			return false;
		ItemLinhaTransporteColaborador castOther = (ItemLinhaTransporteColaborador) other;
		// There is no null guard here: EqualsBuilder treats two null identifiers as equal, so any
		// two unsaved items compare equal, and a HashSet would keep only one of them.
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the identifier, so it is 629 for every unsaved item, which agrees with
		// equals above treating all of them as one.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
