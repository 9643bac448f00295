/*
 * Turns OS sub-orders with phase formulations into per-grade quantities and hands them to
 * UtilTransfCentroEstoque, dated now. Each formulation item adds its quantity times its order's
 * planned production to the entry for its GradeCor.
 */
package selverio.service.impl.transferenciacentroestoque;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemFormFasesProdutivas;
import selverio.model.vo.TransfEstoqueOSEncOS;
import selverio.model.vo.TransferenciaCentroEstoque;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

class UtilTransfCentroEstoqueOSEnc {
    
    public UtilTransfCentroEstoqueOSEnc() {
       
    }
     
    HashMap gerarTransferencia(TransferenciaCentroEstoque transf, CentroEstoque centroEstoqueOrigem, CentroEstoque centroEstoqueDestino, List<TransfEstoqueOSEncOS> subOS, Empresa emp) throws ExceptionService, ExceptionDatabase {
        // Grades keep their first-seen order. An empty subOS list yields no grades, so the
        // transfer has no items and an empty observation.
        List<GradeCorQTD> gradesQtd = getGradesQtd(subOS);
        return new UtilTransfCentroEstoque().gerarTransferenciaInternal(transf, centroEstoqueOrigem, centroEstoqueDestino, gradesQtd, emp, new Date());
    }

    private List<GradeCorQTD> getGradesQtd(List<TransfEstoqueOSEncOS> subOS) {
        List<GradeCorQTD> gradeQTD = new LinkedList<GradeCorQTD>();
        for (TransfEstoqueOSEncOS t : subOS) {
            for (ItemFormFasesProdutivas i : t.getSubOS().getItemFormulacaoFases().getItensFormFasesProdutivas()) {
                GradeCorQTD found = null;
                // Linear search over the entries collected so far; GradeCor.equals decides what
                // counts as the same grade.
                for (GradeCorQTD gc : gradeQTD) {
                    if (gc.getGradeCor().equals(i.getGradeCor())) {
                        found = gc;
                        break;
                    }
                }

                GradeCorQTD gc = getGradeCorQTD(i, t, found);
                if (gc != null) {
                    gradeQTD.add(gc);
                }

            }
        }
        return gradeQTD;
    }

    private GradeCorQTD getGradeCorQTD(ItemFormFasesProdutivas i, TransfEstoqueOSEncOS t, GradeCorQTD found) {
        // Example: 2.5 per unit with 40 planned gives 100. A later item of the same grade worth 20
        // raises the entry to 120.
        double qtdAd = i.getQuantidade() * t.getSubOS().getOrdemServicoProdSobEnc().getQuantidadePrevProd();
        // Returns a new entry only when none existed. An existing entry is updated in place and
        // null is returned, so the caller does not add it twice.
        if (found != null) {
            found.setQuantidade(found.getQuantidade() + qtdAd);
        } else {
            found = new GradeCorQTD(i.getGradeCor(), qtdAd);
            return found;
        }
        return null;
    }
}
