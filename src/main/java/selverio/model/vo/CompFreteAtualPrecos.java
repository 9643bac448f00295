/*
 * Maps a row of COMP_FRETE_ATUAL_PRECOS that links one AtualizaPrecosRemDest to one
 * ComponenteFrete and stores a variation percentage for that pair. Both links are loaded lazily
 * and must be set before insert, and the key comes from the GEN_COMP_FRETE_ATUAL_PRECOS sequence
 * when the row is persisted. The class defines no equals or hashCode, so instances compare by
 * object identity, and two copies of the same row loaded in different sessions are not equal.
 */
package selverio.model.vo;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="COMP_FRETE_ATUAL_PRECOS")
@DinamycReportClass(name = "Componente Frete Atualiza Preços")
public class CompFreteAtualPrecos implements Serializable {
	
	private Long identificador;
	private AtualizaPrecosRemDest atualizaPrecosRemDest;
	private ComponenteFrete componenteFrete;
	/**
	 * Starts at 0.0 because the column is non-null, so a row saved without setting it stores zero
	 * instead of failing the insert.
	 */
	private Double percentualVariacao = 0.0;
	
	
	@Id
	@Column(name = "ID_COMP_FRETE_ATUAL_PRECOS", nullable = false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_COMP_FRETE_ATUAL_PRECOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Componente Frete Atualiza Preços")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	/**
	 * Lazy proxy, loaded on first access inside an open session; it must be set before insert
	 * because its join column is non-null.
	 */
	@ManyToOne(targetEntity = AtualizaPrecosRemDest.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ATUALIZA_PRECOS_REM_DEST", nullable = false)
	@DinamycReportMethods(name = "Atualiza Preços Rem/Dest")
	@ForeignKey(name="FK_comp_frete_at_pr_at_remdest")
	public AtualizaPrecosRemDest getAtualizaPrecosRemDest() {
		return atualizaPrecosRemDest;
	}
	public void setAtualizaPrecosRemDest(AtualizaPrecosRemDest atualizaPrecosRemDest) {
		this.atualizaPrecosRemDest = atualizaPrecosRemDest;
	}

	
	/**
	 * Follows the same rules as the link above: loaded lazily, and required at insert because
	 * ID_COMPONENTE_FRETE is non-null.
	 */
	@ManyToOne(targetEntity = ComponenteFrete.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COMPONENTE_FRETE", nullable = false)
	@DinamycReportMethods(name = "Componente Frete")
	@ForeignKey(name="FK_comp_frete_at_pr_comp_Fr")
	public ComponenteFrete getComponenteFrete() {
		return componenteFrete;
	}
	public void setComponenteFrete(ComponenteFrete componenteFrete) {
		this.componenteFrete = componenteFrete;
	}
	
	
	@Column(name = "PERCENTUAL_VARIACAO", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Percentual Variação")
	public Double getPercentualVariacao() {
		return percentualVariacao;
	}
	public void setPercentualVariacao(Double percentualVariacao) {
		this.percentualVariacao = percentualVariacao;
	}
	
	
}
